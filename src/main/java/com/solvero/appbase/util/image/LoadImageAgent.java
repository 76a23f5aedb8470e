/*
 * Fluent front end for xUtils image loading. xUtils and load each create fresh objects, option
 * calls collect settings in the request's ImageOptions.Builder and return the same request, and
 * into builds the options and binds the image to the view, so every option must be set before
 * into.
 */
package com.solvero.appbase.util.image;

import android.net.Uri;
import android.widget.ImageView;

import com.solvero.appbase.AppBase;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片加载：LoadImageAgent.xUtils().load(url).resizeFitPX(w, h).centerCrop().placeholder(res).into(imageView)
 */
public class LoadImageAgent {

    public static Loader xUtils() {
        return new Loader();
    }

    public static class Loader {

        public Request load(String url) {
            return new Request(url);
        }

        public Request load(File file) {
            return new Request(file == null ? null : Uri.fromFile(file).toString());
        }
    }

    public static class Request {

        private final String mUrl;

        private final ImageOptions.Builder mBuilder = new ImageOptions.Builder();

        private Request(String url) {
            mUrl = url;
        }

        /**
         * 按像素限制解码尺寸
         */
        public Request resizeFitPX(int width, int height) {
            mBuilder.setSize(width, height);
            return this;
        }

        /**
         * 按 dp 限制解码尺寸
         */
        public Request resizeFitDP(int width, int height) {
            float density = AppBase.app().getResources().getDisplayMetrics().density;
            // dp values are scaled by density and rounded, e.g. 33dp at density 2.75 is 90.75,
            // giving 91 px.
            mBuilder.setSize(Math.round(width * density), Math.round(height * density));
            return this;
        }

        /**
         * 按像素设置尺寸
         */
        public Request resize(int width, int height) {
            // Makes the same setSize call as resizeFitPX.
            mBuilder.setSize(width, height);
            return this;
        }

        /**
         * 居中裁剪到设置的尺寸
         */
        public Request centerCrop() {
            // Cropping with CENTER_CROP fills the set size and cuts off the overflow; fitCenter
            // below turns cropping off.
            mBuilder.setCrop(true);
            mBuilder.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            return this;
        }

        public Request fitCenter() {
            mBuilder.setCrop(false);
            mBuilder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            return this;
        }

        public Request placeholder(int drawableRes) {
            mBuilder.setLoadingDrawableId(drawableRes);
            return this;
        }

        public Request error(int drawableRes) {
            mBuilder.setFailureDrawableId(drawableRes);
            return this;
        }

        public void into(ImageView imageView) {
            x.image().bind(imageView, mUrl, mBuilder.build());
        }
    }
}
