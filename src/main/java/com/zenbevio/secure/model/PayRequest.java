package com.zenbevio.secure.model;

public class PayRequest {

    public String acct_name;
}
