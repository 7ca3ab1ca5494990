/*
 * Tests ResponseObserver by feeding it a response or an error and recording, in order, each
 * callback it makes on a ResponseListener. outcome builds a response with a given code and message
 * "m" and returns the first event recorded.
 */
package com.dravilor.android.component.network.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * Which result codes count as success: only "200" reaches onSuccess, any other code reaches
 * onError with that code, and a failed connection reaches onError with "-1"; onFinish follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void onlyCode200IsSuccess() {
        assertEquals("success", outcome("200"));
        // The error event carries the response's code and message, which gives "error 500 m".
        assertEquals("error 500 m", outcome("500"));

        final List<String> events = new ArrayList<>();
        // With no response at all, the failed connection is passed directly to onError.
        new ResponseObserver<BaseResponse2>(listener(events)).onError(new ConnectException());
        // Only the first 8 characters ("error -1") are compared, so the message text that follows
        // the code is not checked.
        assertEquals("error -1", events.get(0).substring(0, 8));
        // onFinish is recorded as the second event, after the error.
        assertEquals("finish", events.get(1));
    }

    private static String outcome(String code) {
        List<String> events = new ArrayList<>();
        BaseResponse2 response = new BaseResponse2();
        response.code = code;
        response.message = "m";
        new ResponseObserver<BaseResponse2>(listener(events)).onNext(response);
        // Only the first event is returned; a later finish event is not looked at.
        return events.get(0);
    }

    private static ResponseListener<BaseResponse2> listener(final List<String> events) {
        return new ResponseListener<BaseResponse2>() {
            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onSuccess(BaseResponse2 response) {
                events.add("success");
            }

            @Override
            public void onError(String code, String msg) {
                events.add("error " + code + " " + msg);
            }
        };
    }
}
