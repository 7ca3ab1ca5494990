/*
 * Holds one install's identifiers (device id, Android id, serial and MAC address), the timestamp
 * they go with, and a checksum over them. It is a data holder with plain getters and setters. The
 * checksum can be set here but has no getter.
 */
package com.velraria.identity;

/**
 * The identifiers of this install, with a checksum over them.
 */
public class DeviceInfo {
	private String deviceId;
	private String androidId;
	private long timestamp;
	private String serial;
	private String macAddress;
	private long checksum;

	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public String getAndroidId() { return androidId; }
	public void setAndroidId(String androidId) { this.androidId = androidId; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public String getSerial() { return serial; }
	public void setSerial(String serial) { this.serial = serial; }
	public String getMacAddress() { return macAddress; }
	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
	public void setChecksum(long checksum) { this.checksum = checksum; }
}
