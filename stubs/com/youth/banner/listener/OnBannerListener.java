// Replacement for youth's Banner library (not served by Maven): hears a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
