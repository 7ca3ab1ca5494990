/*
 * Response adding a read-only result list of CrowdBean entries to BaseResponse.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.mobile.model.bean.CrowdBean;
import java.util.List;
public class FindGroupListResp extends BaseResponse {

    private List<CrowdBean> result;

    public List<CrowdBean> getResult() {
        return result;
    }


}
