package reflect

import com.bumptech.glide.d_2
import java.lang.reflect.Constructor

object ReflectionHelper {
    @JvmField val accessor = d_2()

    fun describe(ctor: Constructor<*>): String {
        return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(ctor)
    }
}
