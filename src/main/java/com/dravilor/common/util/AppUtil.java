package com.dravilor.common.util;

public class AppUtil {
}
