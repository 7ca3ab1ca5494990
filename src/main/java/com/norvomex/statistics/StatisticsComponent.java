/*
 * Exposes statistics as a CC component named "statistics": init sets up StatisticsManager,
 * record_business and record_technology report an event with type 1 or 2, and record_set_info
 * stores a location. Every listed action sends its result before returning false. Recording
 * reports success even when no event is reported.
 */
package com.norvomex.statistics;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.norvomex.statistics.report.EventReporter;
import com.dravilor.android.component.network.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件：统计数据
 *
 * 向此组件提供业务埋点与事件配置获取功能
 *
 */
public class StatisticsComponent implements IComponent{

    @Override
    public String getName() {
        return "statistics";
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        switch (actionName) {
            case "init":
                return init(cc);
            case "record_technology":
                return recordTechnology(cc);
            case "record_business":
                return recordBusiness(cc);
            case "record_set_info":
                return recordSetInfo(cc);
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error("action not supported!"));
                return false;
        }
    }

    private boolean recordSetInfo(CC cc) {
        Double lat = (Double) cc.getParamItem("lat");
        Double lng = (Double) cc.getParamItem("lng");
        // The location is stored only when both lat and lng are present; otherwise nothing
        // changes, but success is still sent.
        if (lat != null && lng != null) {
            StatisticsManager.getInstance().setLocation(lat, lng);
        }
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean init(CC cc) {
        StatisticsManager.getInstance().init(CC.getApplication(), NetworkConfig.gatewayUrl);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean recordBusiness(CC cc) {
        recordEvent(cc, 1);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private boolean recordTechnology(CC cc) {
        recordEvent(cc, 2);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }

    private void recordEvent(CC cc, int type) {
        // The params are copied, so removing keys leaves the caller's map intact; whatever remains
        // after event_id and priority are removed is reported as the event's attributes.
        Map<String, Object> params = new HashMap<>(cc.getParams());
        Integer eventId = (Integer) params.remove("event_id");
        //event id is necessary
        if (eventId != null) {
            Integer priority = (Integer) params.remove("priority");
            if (priority == null) {
                // Example: params {event_id=7, page="home"} with no priority report event 7 at
                // priority 100 with attributes {page="home"}.
                priority = 100;
            }
            EventReporter.report(eventId, priority, params, type);
        }
    }
}
