// Replacement for the Netroid HTTP library: opens the connection of a request.
package com.duowan.mobile.netroid;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface Network {
    HttpURLConnection open(Request<?> request) throws IOException;
}
