package com.dravilor.common.util;

public class ViewPostUtil {
}
