/*
 * Builds Universal Image Loader display options. Every builder caches on disk, and memory caching
 * follows the flag. The helpers add the placeholder images shown for an empty URI, during loading
 * and on failure.
 */
package com.dalterio.renyu.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
    public static DisplayImageOptions.Builder defaultOptions() {
        // The default turns memory caching on.
        return builder(true, true);
    }

    public static DisplayImageOptions.Builder imageOptions(int emptyUriImage, int loadingImage, int loadingFailedImage) {
        // The three ids are drawable resources, applied in order: empty URI, loading, failure.
        return defaultOptions().cacheOnDisk(true).showImageForEmptyUri(emptyUriImage).showImageOnLoading(loadingImage).showImageOnFail(loadingFailedImage);
    }

    /**
     * 未指定任何资源id
     */
    public static DisplayImageOptions.Builder builder(boolean cacheInMemory, boolean cropped) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(cacheInMemory).cacheOnDisk(true);
        return builder;
    }


    public static DisplayImageOptions buildOptions(int emptyUriImage, int loadingImage, int loadingFailedImage, boolean cacheInMemory, boolean cropped) {
        // Returns finished options, while the other methods return a builder for further chaining.
        return builder(cacheInMemory, cropped).showImageForEmptyUri(emptyUriImage).showImageOnLoading(loadingImage).showImageOnFail(loadingFailedImage).build();
    }


}
