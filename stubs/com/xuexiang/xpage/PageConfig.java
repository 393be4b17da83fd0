// Stand-in for XPage's PageConfig: names the container activity that hosts pages opened in a new activity.
package com.xuexiang.xpage;

import com.xuexiang.xpage.base.XPageActivity;

public class PageConfig {

    private static final PageConfig INSTANCE = new PageConfig();

    private Class<? extends XPageActivity> mContainActivityClazz = XPageActivity.class;

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the activity class (an XPageActivity declared in the manifest) that pages opened in a new activity run in.
     */
    public PageConfig setContainActivityClazz(Class<? extends XPageActivity> clazz) {
        if (clazz != null) {
            mContainActivityClazz = clazz;
        }
        return this;
    }

    public Class<? extends XPageActivity> getContainActivityClazz() {
        return mContainActivityClazz;
    }
}
