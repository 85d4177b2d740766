// Stand-in for the banner library (com.youth.banner 1.x, not served; the served 2.x has another
// API): the app's subclass puts one image (path, URL or resource) into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
