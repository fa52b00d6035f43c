/*
 * Makes class instances without running constructors, through Gson's UnsafeAllocator; one shared
 * instance is provided.
 */
package app.bridge

import com.google.gson.internal.UnsafeAllocator

class InstanceAllocator {

    fun allocate(type: Class<*>): Any {
        return UnsafeAllocator.INSTANCE.newInstance(type)
    }

    companion object {
        @JvmField val instance = InstanceAllocator()
    }
}
