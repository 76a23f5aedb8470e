/*
 * Opens a share board limited to four platforms and, when the user taps one, builds a share of the
 * given text, title, optional image and link for that platform, with the outcome reported to
 * CustomShareListener. The model overload only unpacks a ShareModel into the string overload. When
 * the activity is a BaseActivity, a configuration change closes the open board. Exceptions raised
 * while setting up the board are caught, printed and followed by a Toast.l call, so they do not
 * reach the caller.
 */
package com.solvero.appbase.ui.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.solvero.appbase.model.common.ShareModel;
import com.solvero.appbase.ui.base.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享工具类
 */

public class ShareUtil {

    private ShareUtil() {
    }

    /**
     * 分享
     *
     * @param activity
     * @param shareModel
     */

    public static void share(Activity activity, ShareModel shareModel) {

        // The model's fields are passed straight through, so a null shareModel throws here, before
        // the try block in the overload below is reached.
        share(activity, shareModel.getTitle(), shareModel.getDesc(), shareModel.getImage(), shareModel.getUrl());

    }

    /**
     * 分享
     *
     * @param activity
     * @param title    标题
     * @param desc     描述
     * @param image    图片地址
     * @param url      跳转url
     */

    public static void share(final Activity activity, final String title, final String desc,
                             final String image, final String url) {

        try {

            // Kept final so that the configuration listener below can close this same board
            // instance.
            final ShareAction shareAction = new ShareAction(activity);

            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                    // Stays null when no image address is given, and is then passed to withMedia
                    // as null.
                    UMImage imageMedia = null;

                    if (!TextUtils.isEmpty(image)) {
                        imageMedia = new UMImage(activity, image);
                    }

                    // A fresh ShareAction, not the board's own one, performs the share for the
                    // platform the user tapped, and its result goes to CustomShareListener.
                    new ShareAction(activity).withText(desc).withTitle(title).withMedia(imageMedia).withTargetUrl(url).setPlatform(share_media).setCallback(new CustomShareListener()).share();


                }
            }).open();

            // Only a BaseActivity exposes the listener hook, so for any other activity no close is
            // registered.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setActivityConfigurationChangedListener(new ActivityConfigurationChangedListener() {
                    @Override
                    public void onConfigurationChanged(Configuration configuration) {

                        // Closes the board when the activity's configuration changes, for example
                        // on rotation.
                        shareAction.close();

                    }
                });
            }

        } catch (Exception e) {

            e.printStackTrace();

            Toast.l("分享出异常了");

        }

    }

    /**
     * 分享回调
     */

    private static class CustomShareListener implements UMShareListener {

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            Toast.l("分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            Toast.l("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            Toast.l("分享取消");

        }
    }
}
