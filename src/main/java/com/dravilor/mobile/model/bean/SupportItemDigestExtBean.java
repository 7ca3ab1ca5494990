/*
 * Serializable read-only extension to a support item's digest: a list of consume rights, a
 * profit-right text and an others text.
 */
package com.dravilor.mobile.model.bean;

import java.util.List;
import java.io.Serializable;

public class SupportItemDigestExtBean implements Serializable {

    private List<ConsumeRightBean> consumeRight;

    public List<ConsumeRightBean> getConsumeRight() {
        return consumeRight;
    }
    private String others;

    public String getOthers() {
        return others;
    }
    private String profitRight;

    public String getProfitRight() {
        return profitRight;
    }

    /**
     * One consume right: an expiry date, scope, voucher text, remark and content, all strings and
     * read-only.
     */
    public static class ConsumeRightBean implements Serializable {
    

        /**
         * The expiry date is a string, so comparing dates needs parsing first.
         */
        private String expireDate;

        public String getExpireDate() {
            return expireDate;
        }
        private String scope;

        public String getScope() {
            return scope;
        }
        private String consumerVouche;

        public String getConsumerVouche() {
            return consumerVouche;
        }
        private String remark;

        public String getRemark() {
            return remark;
        }
        private String content;

        public String getContent() {
            return content;
        }
    }
}
