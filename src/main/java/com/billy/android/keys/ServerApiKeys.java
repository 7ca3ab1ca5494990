/*
 * Four string constants, each value equal to its field name.
 */
package com.billy.android.keys;

public interface ServerApiKeys {
    String serverApi = "serverApi";
    String reset = "reset";
    String environment = "environment";
    String isHttps = "isHttps";
}
