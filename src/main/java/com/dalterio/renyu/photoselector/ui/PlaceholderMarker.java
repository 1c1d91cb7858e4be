/*
 * Empty package-private class with no fields or methods.
 */
package com.dalterio.renyu.photoselector.ui;

class PlaceholderMarker {
}
