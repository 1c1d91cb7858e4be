package com.dalterio.renyu.model;

/**
 * One uploaded photo: its key in the photo store and the local file it came from.
 */
public class ImageInfo {
    public String fileName;
    public String originalUrl;
}
