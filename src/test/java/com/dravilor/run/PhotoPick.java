package com.dravilor.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dravilor.mobile.widget.PhotoSourceDialogFragment;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** A photo picked in the gallery: the picker's result reaches the screen's open photo-source dialog. */
public final class PhotoPick {

    /** Writes a small JPEG into the file and hands it to the dialog as the gallery's one picked item. */
    public static void pick(Activity activity, File photo) throws IOException {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem picked = new ImageItem();
        picked.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        ((PhotoSourceDialogFragment) activity.getFragmentManager().findFragmentByTag("photo-source-dialog")).onActivityResult(105,
                ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }
}
