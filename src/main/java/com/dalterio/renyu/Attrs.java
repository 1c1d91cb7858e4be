package com.dalterio.renyu;

/**
 * The attribute sets custom widgets read with obtainStyledAttributes, declared in
 * res/values/attrs.xml. Each widget reads them by index in declaration order.
 */
public class Attrs {
    public static class Styleable {
        /**
         * 0: maxLength (integer), 1: countMode (integer).
         */
        public static final int[] EmojiEditText = R.styleable.EmojiEditText;
        /**
         * CustomGridView's cell sizes. 0: smallWidth (dimension, a grid cell's side), 1: bigWidth
         * (dimension, the bound of a single image).
         */
        public static final int[] PullToRefresh = R.styleable.CustomGridView;
    }
}
