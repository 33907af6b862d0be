package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.childInfo.ChildCheckInfoAct;
import com.dalsalix.messenger.ui.childInfo.ChildInfoListAct;
import com.dalsalix.messenger.ui.childInfo.IncreaseChildInfoAct;
import com.dalsalix.messenger.ui.stu.ManagerStuAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import unnamed.AppSession;

/** K1, K2: a parent's children (identity check, school and class, bind) and bound students. */
public class ChildrenTest extends AppTestBase {

    private StandInServer.Account signedIn(String phone) throws Exception {
        StandInServer.Account me = server.addAccount(phone, "pw");
        AppSession.session.logout();
        saveLogin(me);
        launch();
        assertEquals(IMEMainWindowControllerFlavor.class, follow(10000).getClass());
        return me;
    }

    @Test
    public void childIsCheckedBoundToItsSchoolAndListed() throws Exception {
        StandInServer.Account me = signedIn("13800000401");
        server.contacts.addPupil("370100201001011234", "Xiao Ming", "org-7", "No.7 School", "Grade 2", "c-21", "Class 1");

        Activity increase = start(new Intent(app(), IncreaseChildInfoAct.class));
        ((EditText) increase.findViewById(R.id.et_input_child_idcard)).setText("370100201001011234");
        ((EditText) increase.findViewById(R.id.et_input_child_name)).setText("Xiao Ming");
        increase.findViewById(R.id.btn_submit_add_child).performClick();
        Intent checkIntent = awaitStarted(10000);
        assertEquals(ChildCheckInfoAct.class.getName(), checkIntent.getComponent().getClassName());

        Activity check = start(checkIntent);
        check.findViewById(R.id.rl_choose_school).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_content)).getChildAt(0).performClick();
        assertEquals("No.7 School", ((TextView) check.findViewById(R.id.tv_child_check_school)).getText().toString());
        check.findViewById(R.id.rl_choose_class).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_content)).getChildAt(0).performClick();
        check.findViewById(R.id.btn_commit_check_child).performClick();

        Intent listIntent = awaitStarted(10000);
        assertEquals(ChildInfoListAct.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(1, server.contacts.children(me).size());
        final ListView list = (ListView) start(listIntent).findViewById(R.id.listview_child);
        assertTrue("listed", until(() -> list.getAdapter().getCount() == 1));
    }

    @Test
    public void boundStudentsArePagedWithTheirSchoolAndRole() throws Exception {
        StandInServer.Account me = signedIn("13800000411");
        server.contacts.addStudent(me, "Lili", "mother", "No.3 School", "Class 4");

        final Activity manage = start(new Intent(app(), ManagerStuAct.class));
        assertTrue("loaded", until(() -> manage.findViewById(R.id.stu_name) != null
                && "Lili".equals(((TextView) manage.findViewById(R.id.stu_name)).getText().toString())));
        assertEquals("No.3 School", ((TextView) manage.findViewById(R.id.stu_school)).getText().toString());
        assertEquals("mother", ((TextView) manage.findViewById(R.id.stu_role)).getText().toString());
    }
}
