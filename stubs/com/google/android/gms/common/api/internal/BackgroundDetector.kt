// Stand-in for Play services' remote call interface and background detector.
package com.google.android.gms.common.api.internal

import android.app.Application

interface RemoteCall {
    fun accept(obj: Any?, taskCompletionSource: Any?)
}

class BackgroundDetector {
    @JvmField val listeners = ArrayList<Any>()

    fun addListener(listener: Any) {
        listeners.add(listener)
    }

    companion object {
        @JvmField val instance = BackgroundDetector()
        @JvmField var application: Application? = null

        /**
         * Just stores it; the real one registers lifecycle callbacks.
         */
        fun initialize(app: Application) {
            application = app
        }
    }
}
