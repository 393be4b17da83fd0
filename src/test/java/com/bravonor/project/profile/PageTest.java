package com.bravonor.project.profile;

import android.view.View;
import android.widget.TextView;

import com.bravonor.project.bean.LoginBean;

import com.bravonor.project.AppTest;

/** Helpers of this package's tests: tapping texts on screen, users with a company. */
abstract class PageTest extends AppTest {

    /** Taps the shown text that listens (itself or its row), as a person would. */
    static void tap(View root, String text) {
        // Fails the test with the missing text named, instead of a null pointer in click.
        View v = tappable(root, text);
        if (v == null) throw new AssertionError("not on screen: " + text);
        click(v);
    }

    /**
     * A label inside a clickable row has no listener itself, so the walk goes up to the row.
     * Returns null when no matching text has a listening ancestor.
     */
    private static View tappable(View root, String text) {
        for (View shown : viewTree(root, true)) {
            if (!(shown instanceof TextView) || !text.contentEquals(((TextView) shown).getText())) continue;
            // At the top, getParent is not a View, and the walk stops there.
            for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v;
            }
        }
        return null;
    }

    /** Registers a user whose company (and trade) is saved on the server, with other fields of save_base. */
    static LoginBean companyUser(String mobile, String company, String trade, String... more) {
        LoginBean b = registerOnServer(mobile, "secret123");
        // Key/value pairs: the three head pairs first, then the caller's extras as given. For
        // example, two extra strings make an array of 8.
        String[] form = new String[6 + more.length];
        String[] head = {"token", b.getData().getToken(), "company_name", company, "company_business", trade};
        System.arraycopy(head, 0, form, 0, 6);
        System.arraycopy(more, 0, form, 6, more.length);
        post("/user/save_base", form);
        return b;
    }

}
