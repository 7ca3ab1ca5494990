package com.dravilor.android.basic.image;

public class ImageLoader {
}
