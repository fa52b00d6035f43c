/*
 * Renders a constructor as text through Gson's internal reflection helper.
 */
package reflect

import java.lang.reflect.Constructor

object ReflectionHelper {
    fun describe(ctor: Constructor<*>): String {
        return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(ctor)
    }
}
