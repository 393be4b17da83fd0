package com.bravonor.project.profile;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravonor.project.AppTest;
import com.bravonor.project.MyApp;
import com.bravonor.project.R;
import com.bravonor.project.activity.MainActivity;
import com.bravonor.project.bean.LoginBean;
import com.bravonor.project.fragment.InfoStep1Framgment;
import com.bravonor.project.fragment.InfoStep2Fragment;
import com.bravonor.project.utils.Config;
import com.bravonor.project.utils.SettingUtils;
import com.luck.picture.lib.PictureSelector;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 14, 15 (profile steps), 18-21 (products, raw materials, certification, dashboard). */
public class ProfileTest extends AppTest {

    @Test
    public void newUserCompletesBothProfileStepsAfterLogin() throws Exception {
        LoginBean other = registerOnServer(newMobile(), "secret123");
        post("/user/save_base", "token", other.getData().getToken(), "company_name", "宁波织造有限公司", "company_business", "棉纺织");
        String mobile = newMobile();
        registerOnServer(mobile, "secret123");
        SettingUtils.setIsAgreePrivacy(true);
        MyApp.getContext().initSDK();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main.findViewById(R.id.five));
        Activity login = startNext(main);
        ((TextView) login.findViewById(R.id.ed_phone)).setText(mobile);
        ((TextView) login.findViewById(R.id.ed_password)).setText("secret123");
        click(login.findViewById(R.id.bt_login));
        waitFor("step 1 after login", () -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Activity step1 = startNext(login);
        InfoStep1Framgment page = page(step1, InfoStep1Framgment.class);

        AutoCompleteTextView company = step1.findViewById(R.id.ed_company);
        company.setText("宁波织造");
        waitFor("company suggestions", () -> company.isPopupShowing() && company.getAdapter().getCount() == 1);
        assertEquals("宁波织造有限公司", company.getAdapter().getItem(0));
        company.setText("宁波织造有限公司");
        TextView trade = step1.findViewById(R.id.tv_workspace);
        waitFor("the company's trade", () -> "棉纺织".contentEquals(trade.getText()));

        waitFor("the upload token", () -> Config.getInstance().getNiuToken() != null);
        File jpeg = File.createTempFile("logo", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        LocalMedia media = new LocalMedia();
        media.setPath(jpeg.getPath());
        media.setRealPath(jpeg.getPath());
        media.setMimeType("image/jpeg");
        page.onActivityResult(2001, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor("the logo uploaded", () -> step1.findViewById(R.id.iv_refresh).getVisibility() == View.VISIBLE);

        click(step1.findViewById(R.id.bt_save));
        waitFor("step 2", () -> page(step1, InfoStep2Fragment.class) != null && page(step1, InfoStep2Fragment.class).getView() != null);
        assertTrue(Config.getInstance().getUser().getData().isBase_info());
        View step2 = page(step1, InfoStep2Fragment.class).getView();
        ((TextView) step2.findViewById(R.id.ed_nick_name)).setText("王经理");
        FlowTagLayout recommended = step2.findViewById(R.id.flow_recommend);
        String product = (String) recommended.getAdapter().getItem(0);
        click(recommended.getChildAt(0));
        click(step2.findViewById(R.id.bt_save));
        waitFor("step 2 saved", step1::isFinishing);

        String me = post("/user/get_user_info", "token", Config.getInstance().getUser().getData().getToken());
        assertTrue(me, me.contains("\"company_name\":\"宁波织造有限公司\"") && me.contains("\"company_business\":\"棉纺织\"")
                && me.contains("\"nick_name\":\"王经理\"") && me.contains("\"name\":\"" + product + "\"")
                && me.contains(server.url() + "/"));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }
}
