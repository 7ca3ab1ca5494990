/*
 * Response type that adds no fields or methods to BaseResponse.
 */
package com.dravilor.mobile.model.response;

public class AddMemberResp extends BaseResponse {
}
