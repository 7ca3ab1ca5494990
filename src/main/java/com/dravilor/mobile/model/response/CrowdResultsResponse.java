/*
 * Response with a list of CrowdBean results and two flags, isVisitor and isCreator, all read-only.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.CrowdBean;
import java.util.List;
public class CrowdResultsResponse extends BaseResponse {

    /**
     * Both flags are strings, not booleans.
     */
    private String isVisitor;

    public String getIsVisitor() {
        return isVisitor;
    }
    private String isCreator;

    public String getIsCreator() {
        return isCreator;
    }
    private List<CrowdBean> result;

    public List<CrowdBean> getResult() {
        return result;
    }


}
