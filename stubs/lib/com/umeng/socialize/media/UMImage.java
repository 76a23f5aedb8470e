/* Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share, given by its address.
 * Nothing is shared here, so the image is not kept. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
