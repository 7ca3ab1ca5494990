// Stand-in for the pay and identity SDKs (not public packages): see the class comment.
package com.zenbevio.secure.model;

/**
 * A bank card of the pay SDK: its agreement, bank, card and holder details.
 */
public class BankCard {

    public String agreementno;
    public String bankcode;
    public String cardtype;
    public String cvv2;
    public String validate;
    public String bind_mob;
    public String acctname;
    public String idCard;
}
