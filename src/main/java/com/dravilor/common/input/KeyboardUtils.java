package com.dravilor.common.input;

public class KeyboardUtils {
}
