package com.zenbevio.secure.model;

public class PayInfo {

    private PayRequest payRequest;

    public PayRequest getPayRequest() {
        return payRequest;
    }
}
