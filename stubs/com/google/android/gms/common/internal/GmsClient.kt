// Stand-in for Play services' client base and telemetry record.
package com.google.android.gms.common.internal

import android.os.Parcel
import android.os.Parcelable

open class GmsClient(@JvmField val service: Any?)

class TelemetryData(@JvmField val api: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(api)
    }
}
