package com.norvomex.statistics.request;

import com.dravilor.android.component.network.core.DataResponse;

/**
 * Answer of the statistics api: code, message and the data field.
 */
public class StatisticsResponse<B> extends DataResponse<B> {
}
