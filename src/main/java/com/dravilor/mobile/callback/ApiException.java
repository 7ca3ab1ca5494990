/*
 * Carries this package's name for the network core's ApiException. It passes the status and
 * message unchanged to the parent constructors.
 */
package com.dravilor.mobile.callback;

/**
 * 异常捕捉
 */
public class ApiException extends com.dravilor.android.component.network.core.ApiException {
    public ApiException(int status, String errorMessage) {
        super(status, errorMessage);
    }

    public ApiException(String errorMessage) {
        super(errorMessage);
    }
}
