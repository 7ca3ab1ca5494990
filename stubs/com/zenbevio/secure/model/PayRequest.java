// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.secure.model;

/**
 * The payer's details carried by a pay order.
 */
public class PayRequest {

    public String acct_name;
    public String id_no;
}
