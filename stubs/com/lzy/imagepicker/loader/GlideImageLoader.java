// Replacement for the lzy ImagePicker library: the Glide image loader the app hands to the picker.
package com.lzy.imagepicker.loader;

public class GlideImageLoader implements ImageLoader {
}
