/*
 * Styles each tab label in the mall home strip: left-aligned text, no padding, and fake-bold text
 * set through the TextView's own paint.
 */
package com.dravilor.android.mall.home

import android.view.Gravity
import android.widget.TextView
import com.dravilor.android.widget.PagerSlidingTabStrip

internal object TabTextStyler : PagerSlidingTabStrip.TextViewStyle {
    override fun setStyle(textView: TextView) {
        //初始化样式
        textView.gravity = Gravity.LEFT
        textView.setPadding(0, 0, 0, 0)
        val paint = textView.paint
        paint.isFakeBoldText = true
    }
}
