// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.secure.model;

/**
 * A pay order of the pay SDK, with the payer's details.
 */
public class PayInfo {

    private PayRequest payRequest;

    public PayRequest getPayRequest() {
        return payRequest;
    }
}
