/*
 * Setters return this, so several calls can be chained on one new item. The layout reads alpha,
 * red, green and blue separately, so alpha overrides any alpha in backgroundColor. width and
 * height become the button's LayoutParams, and width is also summed into the menu's total slide
 * distance.
 */
package com.lorsalix.accountbox.Component.Widget.swipe;

import android.content.Context;

/**
 * One button of a swipe menu: background colour (with its alpha), image, image tint and size.
 */
public class SwipeMenuItem {
    final Context context;
    int backgroundColor;
    /**
     * Fully opaque unless setAlpha is called.
     */
    int alpha = 255;
    int image;
    int imageColor;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = resId;
        return this;
    }

    public SwipeMenuItem setImageColor(int color) {
        this.imageColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
