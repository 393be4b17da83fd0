package com.bravonor.project.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bravonor.project.MyApp;
import com.bravonor.project.R;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.SettingUtils;

import com.bravonor.project.AppTest;
import com.bravonor.project.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

/** Helpers of this package's tests: pages and texts on screen, users with a company, the app started logged in. */
abstract class PageTest extends AppTest {

    /** The page of that class in the activity, looked for among nested pages too; null when there is none. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity activity, Class<T> cls) {
        return (T) find(((FragmentActivity) activity).getSupportFragmentManager(), cls);
    }

    private static Fragment find(FragmentManager fm, Class<?> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The shown view whose text is exactly the given one, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text that listens (itself or its row), as a person would. */
    static void tap(View root, String text) {
        View v = tappable(root, text);
        if (v == null) throw new AssertionError("not on screen: " + text);
        click(v);
    }

    private static View tappable(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tappable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Registers a user whose company (and trade) is saved on the server, with other fields of save_base. */
    static LoginBean companyUser(String mobile, String company, String trade, String... more) {
        LoginBean b = registerOnServer(mobile, "secret123");
        String[] form = new String[6 + more.length];
        String[] head = {"token", b.getData().getToken(), "company_name", company, "company_business", trade};
        System.arraycopy(head, 0, form, 0, 6);
        System.arraycopy(more, 0, form, 6, more.length);
        post("/user/save_base", form);
        return b;
    }

    /** Starts the app logged in as that user, as Login leaves it: the answer stored, then posted to the pages. */
    static MainActivity startMainAs(String mobile) {
        Config.getInstance().setUser(post("/user/login", "user_mobile", mobile, "user_password", "secret123", "device", "test"));
        SettingUtils.setIsAgreePrivacy(true);
        MyApp.getContext().initSDK();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        EventBus.getDefault().post(Config.getInstance().getUser());
        settle();
        return main;
    }
}
