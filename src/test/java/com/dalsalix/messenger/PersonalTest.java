/*
 * Exercises the Me tab and the screens it opens, each test signing a fresh account in through the
 * base class and checking both the UI and what the test server stored. Settings tests build
 * SettingAct from the intent the tab started, destroy it so its switches are saved, then build a
 * new instance with no intent to read them back. The recursive find locates the first view of a
 * class in a tree, here the main window's ViewPager.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.personal.ChangeNameAct;
import com.dalsalix.messenger.ui.personal.IMEPersonalController;
import com.dalsalix.messenger.ui.personal.PersonalQRcodeAct;
import com.dalsalix.messenger.ui.personal.PersonalSafetyAct;
import com.dalsalix.messenger.ui.personal.SettingAct;
import com.dalsalix.messenger.ui.personal.VCardEditorAct;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The Me tab, own card (gender, name), QR code, the password check and settings, from the main window. */
public class PersonalTest extends AppTestBase {

    @Test
    public void meTabShowsTheOwnCardAndOpensItsScreens() throws Exception {
        StandInServer.Account account = server.addAccount("13800000501", "pw");
        server.contacts.setName(account, "Li Lei");
        Activity main = signedInAtMain(account);
        ((ViewPager) find(main.getWindow().getDecorView(), ViewPager.class)).setCurrentItem(3);
        View me = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof IMEPersonalController) me = f.getView();
        }
        final View tab = me;
        // The account label must come to show the name set on the server.
        assertTrue("card shown", until(() -> "Li Lei".equals(((TextView) tab.findViewById(R.id.tv_account)).getText().toString())));

        // The two arrays pair by index: clicking each row must start the screen at the same index,
        // and awaitStarted takes each intent in turn.
        int[] rows = {R.id.view_description, R.id.ll_qr, R.id.view_safety, R.id.view_settings};
        Class<?>[] screens = {VCardEditorAct.class, PersonalQRcodeAct.class, PersonalSafetyAct.class, SettingAct.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), awaitStarted(1000).getComponent().getClassName());
        }
    }

    @Test
    public void genderAndNameAreSavedFromTheOwnCard() throws Exception {
        StandInServer.Account account = server.addAccount("13800000502", "pw");
        Activity card = fromMeTab(signedInAtMain(account), R.id.view_description);

        card.findViewById(R.id.view_gender).performClick();
        // The dialog's woman button; the server must then store gender "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_woman_sex).performClick();
        assertTrue("gender saved", until(() -> "保存性别成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", server.personal.profile(account.jid).get("gender"));

        // The name row is clicked repeatedly until an activity start is pending, as the label says
        // the card must load first.
        assertTrue("card loaded", until(() -> {
            card.findViewById(R.id.view_name).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        }));
        Intent edit = awaitStarted(1000);
        assertEquals(ChangeNameAct.class.getName(), edit.getComponent().getClassName());
        Activity name = start(edit);
        ((EditText) name.findViewById(R.id.et_name)).setText(" 韩梅梅 ");
        name.findViewById(R.id.btn_save_name).performClick();
        // The name is typed with leading and trailing spaces, and the server must store it
        // trimmed.
        assertTrue("name saved", until(() -> "韩梅梅".equals(server.personal.profile(account.jid).get("name"))));
        assertTrue("screen closed", until(name::isFinishing));
    }

    @Test
    public void myQrCodeEncodesTheServersText() throws Exception {
        StandInServer.Account account = server.addAccount("13800000503", "pw");
        Activity qr = fromMeTab(signedInAtMain(account), R.id.ll_qr);

        ImageView image = qr.findViewById(R.id.qrcode_iv_my);
        assertTrue("QR shown", until(() -> qr.findViewById(R.id.ll_my_qrcode).getVisibility() == View.VISIBLE
                && image.getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The shown bitmap's pixels are decoded with ZXing as a pure barcode; the server maps the
        // decoded text back to its owner, which must be this account.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(account.jid, server.personal.qrOwner(text));
    }

    @Test
    public void settingsSaveSwitchesAndOfferTheNewVersion() throws Exception {
        StandInServer.Account account = server.addAccount("13800000505", "pw");
        // The version is published before sign-in, so the settings screen can find it when it
        // checks.
        server.personal.publishVersion("99.0", "fixes", "https://files.messenger.example/app.apk", false);
        // the Me tab's 设置 row opens it; built from that intent, so it can be destroyed, which saves the switches
        org.robolectric.android.controller.ActivityController<SettingAct> c = org.robolectric.Robolectric.buildActivity(
                SettingAct.class, fromMeTab(signedInAtMain(account), R.id.view_settings).getIntent()).setup();
        SettingAct settings = c.get();

        // The version row's label must read 新版本, and tapping the row opens a dialog whose detail
        // text is the published notes.
        assertTrue("update offered", until(() -> "新版本".contentEquals(((TextView) settings.findViewById(R.id.tv_update_version)).getText())));
        settings.findViewById(R.id.rl_update_version).performClick();
        assertEquals("fixes", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDetail)).getText().toString());

        ((CompoundButton) settings.findViewById(R.id.checkbox_notify_group_message)).setChecked(false);
        // Destroying saves the switches; the new instance must read the untouched message switch
        // as on and the group switch as off.
        c.pause().stop().destroy();
        SettingAct again = org.robolectric.Robolectric.buildActivity(SettingAct.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.checkbox_notify_message)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.checkbox_notify_group_message)).isChecked());
    }

    @Test
    public void passwordCheckWithoutASavedLoginSaysThePasswordIsWrong() throws Exception {
        Activity safety = fromMeTab(signedInAtMain(server.addAccount("13800000506", "pw")), R.id.view_safety);
        safety.findViewById(R.id.tv_ModifyPassword_Info).performClick();
        // The typed password equals the account's, yet the toast must read 密码错误 and the screen
        // must stay open.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_EditContent)).setText("pw");
        ask.findViewById(R.id.tv_ok).performClick();

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(safety.isFinishing());
    }

    @Test
    public void settingsKeepMessageAlertsOffWithGroupAlertsOn() throws Exception {
        StandInServer.Account account = server.addAccount("13800000507", "pw");
        org.robolectric.android.controller.ActivityController<SettingAct> c = org.robolectric.Robolectric.buildActivity(
                SettingAct.class, fromMeTab(signedInAtMain(account), R.id.view_settings).getIntent()).setup();

        ((CompoundButton) c.get().findViewById(R.id.checkbox_notify_message)).setChecked(false);
        // Turning only the message switch off must persist, with the group switch still reading
        // on.
        c.pause().stop().destroy();
        SettingAct again = org.robolectric.Robolectric.buildActivity(SettingAct.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.checkbox_notify_message)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.checkbox_notify_group_message)).isChecked());
    }

    /**
     * Depth first: v itself if it is an instance of type, else the first match among its children
     * in order, or null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
