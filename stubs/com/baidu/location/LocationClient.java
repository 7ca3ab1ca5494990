// Stand-in for the Baidu location SDK: the location service is not rebuilt, so a started client
// never delivers a fix to its listeners.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) { }
    public void setLocOption(LocationClientOption option) { }
    public void registerLocationListener(BDLocationListener listener) { }
    public void start() { }
    public void stop() { }
}
