/*
 * Fades out any page whose position is below -1 or at least 2. Every other page is scaled down by
 * its horizontal distance from the pager's centre, losing 15% of its size per pager width of
 * distance. The pager is taken from the first page's parent and reused after that.
 */
package com.dravilor.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CustPagerTransformer implements ViewPager.PageTransformer {
    private ViewPager pager;
    private Context context;

    public CustPagerTransformer(Context context) {
        this.context = context;
    }

    @Override
    public void transformPage(View page, float position) {
        if(pager == null) {
            pager = (ViewPager) page.getParent();
        }

        if(position< -1){ //(-Infinity, -1)
            //This page is way off-screen to the left.
            page.setAlpha(0);
        }else if(position<=0){ //[-1,0]
            page.setAlpha(1);
            // Scale by the page's distance from the pager's center
            float scaleFactor = 1 - Math.abs((page.getLeft() - pager.getScrollX()
                    + page.getMeasuredWidth() / 2 - pager.getMeasuredWidth()/2)
                    * 0.15f / pager.getMeasuredWidth());
            // The factor drops to zero or below only past about 6.7 pager widths of distance; in
            // that case the page keeps its previous scale.
            if(scaleFactor > 0) {
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }


        }else if(position<2){ //(0,2)
            page.setAlpha(1);

            float scaleFactor = 1 - Math.abs((page.getLeft() - pager.getScrollX()
                    + page.getMeasuredWidth() / 2 - pager.getMeasuredWidth()/2)
                    * 0.15f / pager.getMeasuredWidth());
            if(scaleFactor > 0) {
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }

        }else { //[2,+Infinity)
            //This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
