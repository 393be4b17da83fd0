/*
 * Drives the app's launch under Robolectric in two cases. With no privacy consent stored, the
 * splash shows a dialog whose positive button stores consent, finishes the splash and leads to
 * MainActivity. With consent already stored, the splash finishes without any dialog. Both tests
 * end in startMain, which checks that the splash asked for MainActivity and then builds it through
 * startNext.
 */
package com.bravonor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.activity.SplashActivity;
import com.bravonor.project.fragment.BuysFragment;
import com.bravonor.project.fragment.ChatFragment;
import com.bravonor.project.fragment.LessPayFragment;
import com.bravonor.project.fragment.MineFragment;
import com.bravonor.project.fragment.MoreMoneyFragment;
import com.bravonor.project.utils.SettingUtils;
import com.bravonor.project.widget.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (README's start command): MyApp, the launcher SplashActivity, the privacy dialog on
 * the first start, MainActivity with its five tabs; printing what each screen shows. The user accepts the privacy policy.
 */
public class AppStartTest extends AppTest {

    @Test
    public void firstStartAsksForConsentThenOpensTheTabs() {
        assertFalse(SettingUtils.isAgreePrivacy());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("SplashActivity", splash.getWindow().getDecorView());
        // The dialog can appear only after the main looper has run, so the test polls instead of
        // reading the latest dialog right away.
        waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView());

        click(privacy.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(SettingUtils.isAgreePrivacy());
        assertTrue(splash.isFinishing());
        MainActivity main = startMain(splash);

        NoScrollViewPager pager = main.findViewById(R.id.viewPager);
        // The pager must open on index 1, the second tab, not the first.
        assertEquals(1, pager.getCurrentItem());
        List<Class<?>> tabs = new ArrayList<>();
        // containsAll ignores order and any other fragments the manager holds, so the check only
        // needs all five tab classes to be present.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) tabs.add(f.getClass());
        assertTrue(tabs.containsAll(java.util.Arrays.asList(BuysFragment.class, MoreMoneyFragment.class,
                LessPayFragment.class, ChatFragment.class, MineFragment.class)));
        show("MainActivity (tab " + pager.getCurrentItem() + " of " + tabs + ")", main.getWindow().getDecorView());
    }

    @Test
    public void laterStartsSkipTheDialog() {
        SettingUtils.setIsAgreePrivacy(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With consent stored the splash finishes on its own; getLatestDialog then being null
        // shows that this start brought up no dialog.
        waitFor("the splash to finish", splash::isFinishing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);
        startMain(splash);
    }

    private static MainActivity startMain(Activity splash) {
        // peekNextStartedActivity leaves the intent queued, so startNext can still take it
        // afterwards.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        return startNext(splash);
    }

    /** Prints the screen: its name and the texts that a person sees on it. */
    private static void show(String screen, View root) {
        // screenTexts keeps only visible text views with some text, so hidden views are not
        // printed.
        System.out.println("[screen] " + screen + ": " + screenTexts(root));
    }
}
