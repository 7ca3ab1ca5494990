package com.dravilor.common.util;

public class MediaUtils {
}
