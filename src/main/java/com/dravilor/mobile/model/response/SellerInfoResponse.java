/*
 * data holds a SellerInfo whose int flag showSeller sits beside the Seller details; Seller and
 * SellerInfo are non-static inner classes, so each instance keeps a reference to its outer object.
 */
package com.dravilor.mobile.model.response;

import java.io.Serializable;

public class SellerInfoResponse extends BaseResponse implements Serializable {

    public class Seller {
        public String sellerName;
        public String contract;
        public String contractAddress;
        public String contractMobile;
        public int id;
    }

    public class SellerInfo {
        public int showSeller;
        public Seller seller;
    }

    public SellerInfo data;


}
