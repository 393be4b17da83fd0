// Stand-in for Umeng's MobclickAgent: no analytics; the calls record nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static void onProfileSignIn(String userId) {
    }
}
