package com.zenbevio.pay.utils;

public class MobileSecurePayer {
}
