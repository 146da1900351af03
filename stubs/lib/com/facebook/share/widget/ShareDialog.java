// Stand-in for the Facebook SDK's ShareDialog; not the real SDK. There is no Facebook app here, so
// it can show nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    /**
     * Always false, unlike the SDK, which checks whether sharing is possible.
     */
    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void show(ShareLinkContent content) {
    }
}
