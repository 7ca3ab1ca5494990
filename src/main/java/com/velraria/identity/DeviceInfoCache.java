/*
 * Builds and caches one DeviceInfo per process from a stored serial value plus the device id, MAC
 * address and build time, stamped with an Adler-32 checksum of those fields. getInfo is the entry
 * point. A null result is not kept, so later calls retry the build.
 */
package com.velraria.identity;

import android.content.Context;

import com.velraria.sdk.common.util.DeviceUtil;
import com.velraria.sdk.common.util.TextUtil;

import java.util.zip.Adler32;

public class DeviceInfoCache {

	static String presetValue = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
	private static DeviceInfo cachedInfo;
	static final Object lock = new Object();
	static final byte version = 1;

	// Adler-32 over the concatenated fields of the info
	static long checksum(DeviceInfo info) {
		long checksumVal=0;
		if (info != null) {
			String buffer = String.format("%s%s%s%s%s",
					info.getDeviceId(),
					info.getAndroidId(),
					info.getTimestamp(),
					info.getSerial(),
					info.getMacAddress());

			if(!TextUtil.isEmpty(buffer)){
				Adler32 checksum = new Adler32();
				checksum.reset();
				checksum.update(buffer.getBytes());
				checksumVal = checksum.getValue();
			}

		}

		return checksumVal;
	}

	/**
	 * Returns null when there is no context or the store holds no value. The checksum is computed
	 * only after every field is set.
	 */
	private static DeviceInfo buildInfo(Context context) {


		if (context == null) {
			return null;
		} else {
			DeviceInfo info = new DeviceInfo();
			synchronized (lock) {
				String seqNum;

				String read = IdentityStore.from(context).read();
				if(TextUtil.isEmpty(read)){
					return null;
				}else{
					// drop a single trailing newline
					if(read.endsWith("\n")){
						seqNum = read.substring(0, read.length()-1);
					}else{
						seqNum = read;
					}
				}


				long timestamp = System.currentTimeMillis();
				String deviceId = DeviceUtil.getDeviceId(context);
				String macAddresss = DeviceUtil.getMacAddress(context);

				info.setDeviceId(deviceId);
				// The same device id fills both id fields.
				info.setAndroidId(deviceId);
				info.setTimestamp(timestamp);

				info.setMacAddress(macAddresss);
				info.setSerial(seqNum);

			}
			long checksum = checksum(info);
			info.setChecksum(checksum);
			return info;
		}
	}


	public static synchronized DeviceInfo getInfo(Context context) {
		if (cachedInfo != null) {
			return cachedInfo;
		} else {
			if (context != null) {
				cachedInfo = buildInfo(context);
				return cachedInfo;
			} else {
				return null;
			}
		}
	}



}
