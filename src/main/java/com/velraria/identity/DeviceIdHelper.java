/*
 * Returns the device id held by DeviceInfoCache, or a fixed constant id when there is no info or
 * its id is empty.
 */
package com.velraria.identity;

import android.content.Context;

import com.velraria.sdk.common.util.TextUtil;

public class DeviceIdHelper {

	public static String getDeviceId(Context context) {

		DeviceInfo infos = DeviceInfoCache.getInfo(context);

		if (null != infos) {

			if (!TextUtil.isEmpty(infos.getDeviceId())) {

				return infos.getDeviceId();
			}
		}

		// fixed fallback id when none is available
		return "ffffffffffffffffffffffff";
	}
}
