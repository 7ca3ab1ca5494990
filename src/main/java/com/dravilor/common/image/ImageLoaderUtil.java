package com.dravilor.common.image;

public class ImageLoaderUtil {
}
