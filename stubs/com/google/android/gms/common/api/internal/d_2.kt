// Stand-in for Play services' remote call interface and background detector.
package com.google.android.gms.common.api.internal

import android.app.Application

interface u_2 {
    fun accept(obj: Any?, taskCompletionSource: Any?)
}

class d_2 {
    @JvmField val listeners = ArrayList<Any>()

    fun a(listener: Any) {
        listeners.add(listener)
    }

    companion object {
        @JvmField val e = d_2()
        @JvmField var application: Application? = null

        fun b(app: Application) {
            application = app
        }
    }
}
