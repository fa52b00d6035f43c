package app.bridge

import com.google.gson.internal.UnsafeAllocator

// Creates an instance of a class without calling any of its constructors.
class InstanceAllocator {

    fun allocate(type: Class<*>): Any {
        return UnsafeAllocator.INSTANCE.newInstance(type)
    }

    companion object {
        @JvmField
        val instance = InstanceAllocator()
    }
}
