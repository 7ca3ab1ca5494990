package com.dravilor.mobile.callback;

public class AccountUtils {
}
