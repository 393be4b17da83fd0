// Stand-in for JPush's JPushInterface: no push service; gives one generated registration id for the process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static String registrationId;

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** The same generated id for the whole process (a 32-digit hex string). */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }
}
