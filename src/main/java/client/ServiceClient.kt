/*
 * Wraps a binder in a proxy carrying the telemetry service descriptor and hands that to GmsClient.
 */
package client

import android.os.IBinder
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.internal.base.zaa

class ServiceClient(service: ServiceProxy) : GmsClient(service)

class ServiceProxy(remote: IBinder) : zaa(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService")
