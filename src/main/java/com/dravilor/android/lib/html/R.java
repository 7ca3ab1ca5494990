package com.dravilor.android.lib.html;

public final class R {
    public static final class drawable {
        public static final int unknown_image = 2131232089;
    }
}
