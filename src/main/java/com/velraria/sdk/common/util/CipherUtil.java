package com.velraria.sdk.common.util;

public class CipherUtil {
}
