// Stand-in for XUI's AdapterItem: a title with an optional icon, the item of XUISimplePopup's list.
package com.xuexiang.xui.adapter.simple;

import android.graphics.drawable.Drawable;

public class AdapterItem {

    private CharSequence mTitle;
    private Drawable mIcon;

    public AdapterItem(CharSequence title) {
        mTitle = title;
    }

    public AdapterItem(CharSequence title, Drawable icon) {
        mTitle = title;
        mIcon = icon;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public String toString() {
        return String.valueOf(mTitle);
    }
}
