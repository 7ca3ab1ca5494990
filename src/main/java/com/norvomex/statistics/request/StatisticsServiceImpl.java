/*
 * Implements StatisticsService on top of StatisticsRequest, turning records into a JSON upload
 * body and network responses into callback calls.
 */
package com.norvomex.statistics.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvomex.statistics.cache.RecordBean;
import com.norvomex.statistics.config.ConfigResultBean;
import com.dravilor.android.component.network.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class StatisticsServiceImpl implements StatisticsService {
    @Override
    public void fetchConfig(final ConfigCallback callback) {
        StatisticsRequest.fetchConfig(new ResponseListener<StatisticsResponse<ConfigResultBean>>() {
            @Override
            public void onSuccess(StatisticsResponse<ConfigResultBean> response) {
                // Only success reaches the callback; errors and finish are ignored, so
                // onConfigLoaded is never called when the request fails.
                callback.onConfigLoaded(response.getData());
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void uploadRecords(final List<RecordBean> records, final ReportCallback callback) {
        JSONObject body = new JSONObject();
        try {
            List<Object> list = new ArrayList<>();
            // Records with empty or null content are skipped, and the body is {"list": [content,
            // ...]}. Three records with one empty content therefore send two entries.
            for (RecordBean record : records) {
                if (!TextUtils.isEmpty(record.content)) {
                    list.add(record.content);
                }
            }
            body.put("list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatisticsRequest.uploadReport2(body, new ResponseListener<StatisticsResponse<String>>() {
            @Override
            public void onSuccess(StatisticsResponse<String> response) {
                // Success and failure both pass the full input list, including records skipped for
                // empty content.
                callback.onSuccess(records);
            }

            @Override
            public void onError(String code, String message) {
                callback.onFailure(records);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
