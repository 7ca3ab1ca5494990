/*
 * String constants; crowdOrderComponent has a snake_case value, while every other value matches
 * its field name.
 */
package com.billy.android.keys;

public interface CrowdOrderKeys {
    /**
     * The value "crowd_order_component" differs in spelling from the camelCase field name.
     */
    String crowdOrderComponent = "crowd_order_component";
    String toCrowdOrderDetailActivity = "toCrowdOrderDetailActivity";
    String toMallOrderListActivity = "toMallOrderListActivity";

    String flags = "flags";
    String tradeId = "tradeId";
    String type = "type";
    String titleIndex = "titleIndex";
    String subTitleIndex = "subTitleIndex";
}
