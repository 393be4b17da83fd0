// Stand-in for XUI's TitleUtils: puts a TitleBar at the top of a page's root view.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public final class TitleUtils {

    private TitleUtils() {
    }

    /** Adds a TitleBar with the title at index 0 of viewGroup; its back text runs listener. */
    public static TitleBar addTitleBarDynamic(ViewGroup viewGroup, String title, View.OnClickListener listener) {
        TitleBar titleBar = new TitleBar(viewGroup.getContext());
        titleBar.setTitle(title);
        titleBar.setLeftClickListener(listener);
        viewGroup.addView(titleBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }
}
