/*
 * Public entry points for reporting an event. Both overloads end in EventDispatcher.dispatch,
 * which returns right away and stores and uploads on a background executor.
 */
package com.norvomex.statistics.report;

import android.support.annotation.IntRange;

import java.util.Map;

/**
 * 上报sdk入口，对外使用
 */
public class EventReporter {
    /**
     * Lower numbers are more urgent, since the uploader selects records at or below a bound. Every
     * bound it picks (0, 1, 10 or 20) includes priority 0, and records at 100 are never stored.
     */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_DISCARD = 100;

    /**
     * 应用启动事件
     */
    public static final int TYPE_START = 1;

    /**
     * 普通事件埋点
     */
    public static final int TYPE_EVENT = 2;

    /**
     * @param eventId         事件id
     * @param priorityDefault 事件优先级，最高为0，最低为100；
     *                        配置表中有该事件的优先级时以配置为准，优先级为100的事件不上报
     * @param eventType       {@link #TYPE_START}、{@link #TYPE_EVENT}
     */
    public static void report(int eventId, @IntRange(from = PRIORITY_HIGH, to = PRIORITY_DISCARD) int priorityDefault, @IntRange(from = TYPE_START, to = TYPE_EVENT) int eventType) {
        report(eventId, priorityDefault, null, eventType);
    }

    public static void report(int eventId, @IntRange(from = PRIORITY_HIGH, to = PRIORITY_DISCARD) int priorityDefault, Map<String, ?> params, @IntRange(from = TYPE_START, to = TYPE_EVENT) int eventType) {
        EventDispatcher.getInstance().dispatch(eventId, priorityDefault, params, eventType);
    }
}
