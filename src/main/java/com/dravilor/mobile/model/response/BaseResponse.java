/*
 * Adds no members to BaseResponse2; the response classes here extend it.
 */
package com.dravilor.mobile.model.response;

import com.dravilor.android.component.network.core.BaseResponse2;

public class BaseResponse extends BaseResponse2 {

}
