// Replacement for the lzy ImagePicker library: how the picker shows an image (the system's picker shows its own).
package com.lzy.imagepicker.loader;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}
