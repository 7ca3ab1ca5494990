// Replacement for the lzy ImagePicker library: the picker's settings (single or multiple choice, how many).
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();
    private boolean multiMode = true;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** The system's picker shows the images itself, so the loader is not needed. */
    public void setImageLoader(ImageLoader imageLoader) { }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public boolean isMultiMode() { return multiMode; }
    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
    public int getSelectLimit() { return selectLimit; }

    /** Back to the default choice settings (multiple, up to 9). */
    public void clear() {
        multiMode = true;
        selectLimit = 9;
    }
}
