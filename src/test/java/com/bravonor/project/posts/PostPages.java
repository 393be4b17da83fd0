package com.bravonor.project.posts;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.project.AppTest;
import com.bravonor.project.bean.LoginBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the post tests: users and posts on the server, list rows, popups and dialogs. */
abstract class PostPages extends AppTest {

    /** Another user on the server with a nick name and a company. */
    static LoginBean other(String nick) {
        // Each call registers a fresh mobile, so users made by different tests never collide.
        LoginBean u = registerOnServer(newMobile(), "secret123");
        post("/user/save_base", "token", u.getData().getToken(), "nick_name", nick, "company_name", nick + "公司");
        return u;
    }

    /** A post of the user, made on the server; answers its id. */
    static String card(LoginBean author, String content, String images) {
        post("/card/into_card", "token", author.getData().getToken(), "content", content, "images", images);
        // Takes the first entry of the author's posts as the one just made, so this holds only
        // while the newest post comes first.
        return data(post("/user/my_card", "token", author.getData().getToken())).get(0).getAsJsonObject().get("id").getAsString();
    }

    static JsonArray data(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data");
    }

    static RecyclerView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** Waits for the row of the list whose text view (id) shows the text. */
    static View row(RecyclerView list, int id, String text) {
        // A one-slot array because the lambda can only capture effectively final locals; it keeps
        // the row found by the last successful poll.
        View[] found = new View[1];
        waitFor("a row \"" + text + "\"", () -> (found[0] = find(list, id, text)) != null);
        return found[0];
    }

    static View find(RecyclerView list, int id, String text) {
        // Only rows attached to the list right now are searched, so a row scrolled away or not yet
        // bound returns null and row() keeps polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Clicks the item of the popup menu shown last, answering the items it offered. */
    static int choose(int item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The items are the children of the content view's first child, and the index counts from
        // 0.
        ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        click(items.getChildAt(item));
        return items.getChildCount();
    }

    /** Answers yes to the dialog shown last. */
    static void confirm(String question) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the message before answering, so a different dialog left on screen fails the test
        // instead of being confirmed.
        org.junit.Assert.assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains(question));
        confirm();
    }

}
