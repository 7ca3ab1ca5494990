/*
 * String constants; the three record constants and eventId use snake_case values, and eventId
 * matches UmengKeys.eventId.
 */
package com.billy.android.keys;

public interface StatisticsKeys {
    String statistics = "statistics";
    String init = "init";
    String recordTechnology = "record_technology";
    String recordBusiness = "record_business";
    String recordSetInfo = "record_set_info";

    String eventId = "event_id";
    String priority = "priority";
    String lat = "lat";
    String lng = "lng";
}
