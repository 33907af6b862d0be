/*
 * Exercises a parent's child and student screens against contact data held on the server. Each
 * test signs in a fresh account, seeds pupils, children, students or invitations on the server,
 * opens the screen directly by intent and taps through it. Results are checked both on screen and
 * in the server's records, so a flow passes only when the app has shown and stored the change.
 * Chooser dialogs are driven by tapping rows of the latest dialog by position.
 */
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
import com.dalsalix.messenger.ui.childInfo.ChildDetailInfoAct;
import com.dalsalix.messenger.ui.childInfo.ChildInfoListAct;
import com.dalsalix.messenger.ui.childInfo.IncreaseChildInfoAct;
import com.dalsalix.messenger.ui.personal.AddStuAct;
import com.dalsalix.messenger.ui.personal.ModStuNameAct;
import com.dalsalix.messenger.ui.personal.ModStuRoleAct;
import com.dalsalix.messenger.ui.stu.ManagerStuAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** A parent's children (identity check, school and class, bind) and bound students. */
public class ChildrenTest extends AppTestBase {

    /**
     * Each test passes its own phone number, so accounts and their server data stay apart across
     * tests that share one server for the class.
     */
    private StandInServer.Account signedIn(String phone) throws Exception {
        StandInServer.Account me = server.addAccount(phone, "pw");
        signedInAtMain(me);
        return me;
    }

    @Test
    public void childIsCheckedBoundToItsSchoolAndListed() throws Exception {
        StandInServer.Account me = signedIn("13800000401");
        // Seeds the pupil whose id card and name are typed below, with one school and one class,
        // so each chooser dialog has that single entry at position 0.
        server.contacts.addPupil("370100201001011234", "Xiao Ming", "org-7", "No.7 School", "Grade 2", "c-21", "Class 1");

        Activity increase = start(new Intent(app(), IncreaseChildInfoAct.class));
        ((EditText) increase.findViewById(R.id.et_input_child_idcard)).setText("370100201001011234");
        ((EditText) increase.findViewById(R.id.et_input_child_name)).setText("Xiao Ming");
        increase.findViewById(R.id.btn_submit_add_child).performClick();
        // The submit goes through the server before the check screen is started, so up to 10 s is
        // allowed.
        Intent checkIntent = awaitStarted(10000);
        assertEquals(ChildCheckInfoAct.class.getName(), checkIntent.getComponent().getClassName());

        Activity check = start(checkIntent);
        check.findViewById(R.id.rl_choose_school).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_content)).getChildAt(0).performClick();
        assertEquals("No.7 School", ((TextView) check.findViewById(R.id.tv_child_check_school)).getText().toString());
        check.findViewById(R.id.rl_choose_class).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_content)).getChildAt(0).performClick();
        // After the commit, the server's children list for this account must hold exactly one
        // entry, checked before the list screen is built.
        check.findViewById(R.id.btn_commit_check_child).performClick();

        Intent listIntent = awaitStarted(10000);
        assertEquals(ChildInfoListAct.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(1, server.contacts.children(me).size());
        final ListView list = (ListView) start(listIntent).findViewById(R.id.listview_child);
        // The list is filled from the server after creation, so its count is polled rather than
        // read once.
        assertTrue("listed", until(() -> list.getAdapter().getCount() == 1));
    }

    @Test
    public void boundStudentsArePagedWithTheirSchoolAndRole() throws Exception {
        StandInServer.Account me = signedIn("13800000411");
        // One bound student whose name, school and role the manage screen shows once its page has
        // loaded.
        server.contacts.addStudent(me, "Lili", "mother", "No.3 School", "Class 4");

        final Activity manage = start(new Intent(app(), ManagerStuAct.class));
        // The name view may not exist before the page loads, so it is tested for null before its
        // text is read.
        assertTrue("loaded", until(() -> manage.findViewById(R.id.stu_name) != null
                && "Lili".equals(((TextView) manage.findViewById(R.id.stu_name)).getText().toString())));
        assertEquals("No.3 School", ((TextView) manage.findViewById(R.id.stu_school)).getText().toString());
        assertEquals("mother", ((TextView) manage.findViewById(R.id.stu_role)).getText().toString());
    }

    @Test
    public void childDetailChangesRelationThenDeletesTheChild() throws Exception {
        StandInServer.Account me = signedIn("13800000421");
        server.contacts.addPupil("370100201101015678", "Xiao Hong", "org-8", "No.8 School", "Grade 3", "c-31", "Class 2");
        // The child is bound directly on the server, so this test starts from the list without the
        // check flow.
        server.contacts.addChild(me, "370100201101015678");

        final ListView list = (ListView) start(new Intent(app(), ChildInfoListAct.class)).findViewById(R.id.listview_child);
        assertTrue("listed", until(() -> list.getAdapter().getCount() == 1));
        // Clicking the row's own view, not the list item, starts the detail screen.
        list.getAdapter().getView(0, null, list).performClick();
        final Activity detail = follow(10000);
        assertEquals(ChildDetailInfoAct.class, detail.getClass());
        assertEquals("No.8 School", ((TextView) detail.findViewById(R.id.tv_child_detail_school)).getText().toString());

        detail.findViewById(R.id.rl_child_relation).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_content)).getChildAt(1).performClick();
        final TextView relation = (TextView) detail.findViewById(R.id.tv_child_detail_relation);
        assertTrue("relation", until(() -> "妈妈".equals(relation.getText().toString())));
        // The server stores the relation as a number, so it is compared with the integer 1, not a
        // label.
        assertEquals(1, server.contacts.children(me).get(0).get("relation"));

        detail.findViewById(R.id.btn_delete_child).performClick();
        // In this dialog the view with id tv_cancel is the one that confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // the dialog's confirm
        // Both must hold together: the server's children list is empty and the detail screen has
        // closed itself.
        assertTrue("deleted", until(() -> server.contacts.children(me).isEmpty() && detail.isFinishing()));
    }

    @Test
    public void studentIsAddedByInvitationAndShownLast() throws Exception {
        StandInServer.Account me = signedIn("13800000431");
        server.contacts.addStudent(me, "Lili", "mother", "No.3 School", "Class 4");
        // An invitation naming another school and class. Binding with its code should add a second
        // student.
        server.contacts.addInvitation("INV77", "No.5 School", "Class 6");
        final Activity manage = start(new Intent(app(), ManagerStuAct.class));
        assertTrue("loaded", until(() -> manage.findViewById(R.id.stu_bind) != null));

        manage.findViewById(R.id.stu_bind).performClick();
        final Activity add = follow(10000);
        assertEquals(AddStuAct.class, add.getClass());
        ((EditText) add.findViewById(R.id.parent_reg_stu_name_et)).setText("Tom");
        add.findViewById(R.id.reg_role_v).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.baba_btn).performClick();
        ((EditText) add.findViewById(R.id.parent_reg_random_et)).setText(" INV 77 ");
        add.findViewById(R.id.titlebar_rightbutton).performClick();

        // The new student is expected second in the server's list, hence index 1 below.
        assertTrue("added", until(() -> add.isFinishing() && server.contacts.students(me).size() == 2));
        assertEquals("No.5 School", server.contacts.students(me).get(1).get("school_name"));
        assertEquals("爸爸", server.contacts.students(me).get(1).get("role"));
        final TextView title = (TextView) manage.findViewById(R.id.titlebar_center);
        // The manage screen's title is expected to move to the new student once the list reloads.
        assertTrue("shown", until(() -> "Tom".equals(title.getText().toString())));
    }

    @Test
    public void studentIsRenamedThenGivenAnotherRole() throws Exception {
        StandInServer.Account me = signedIn("13800000441");
        server.contacts.addStudent(me, "Lili", "mother", "No.3 School", "Class 4");
        final Activity manage = start(new Intent(app(), ManagerStuAct.class));
        assertTrue("loaded", until(() -> manage.findViewById(R.id.stu_name_all) != null));

        manage.findViewById(R.id.stu_name_all).performClick();
        final Activity rename = follow(10000);
        assertEquals(ModStuNameAct.class, rename.getClass());
        ((EditText) rename.findViewById(R.id.parent_reg_stu_name_et)).setText("Lily");
        rename.findViewById(R.id.titlebar_rightbutton).performClick();
        // Waits for the rename screen to close and the server's alias to change before checking
        // that the manage screen reloaded.
        assertTrue("renamed", until(() -> rename.isFinishing() && "Lily".equals(server.contacts.students(me).get(0).get("alias"))));
        assertTrue("reloaded", until(() -> "Lily".equals(((TextView) manage.findViewById(R.id.stu_name)).getText().toString())));

        manage.findViewById(R.id.stu_role_all).performClick();
        final Activity role = follow(10000);
        assertEquals(ModStuRoleAct.class, role.getClass());
        role.findViewById(R.id.reg_role_v).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mama_btn).performClick();
        role.findViewById(R.id.titlebar_rightbutton).performClick();
        assertTrue("role", until(() -> role.isFinishing() && "妈妈".equals(server.contacts.students(me).get(0).get("role"))));
        // The role change must keep the earlier rename.
        assertEquals("Lily", server.contacts.students(me).get(0).get("alias"));
        assertTrue("reloaded", until(() -> "妈妈".equals(((TextView) manage.findViewById(R.id.stu_role)).getText().toString())));
    }
}
