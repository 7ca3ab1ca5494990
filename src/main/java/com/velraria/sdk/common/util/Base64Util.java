package com.velraria.sdk.common.util;

public class Base64Util {
}
