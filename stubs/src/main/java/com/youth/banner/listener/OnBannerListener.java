// Stand-in for the banner library (com.youth.banner 1.x, not served): told the position of the
// image the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
