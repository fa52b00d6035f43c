package client

import android.os.IBinder
import com.google.android.gms.common.internal.f_2
import com.google.android.gms.internal.base.zaa

class ServiceClient(service: ServiceProxy) : f_2(service)

class ServiceProxy(remote: IBinder) : zaa(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService")
