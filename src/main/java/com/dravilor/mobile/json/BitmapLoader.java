package com.dravilor.mobile.json;

public class BitmapLoader {
}
