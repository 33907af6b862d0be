/*
 * Lets a parent change their relationship to a child. onCreate reads the child's name, id and
 * current role from the intent. updateRoleView maps that role onto the daddy, mom or other choice,
 * and fills the free-text field for any other value. The picker dialog can change the choice
 * later. saveRole reads the chosen label, or the typed text when "other" is chosen, validates it,
 * and runs saveRunnable on the shared executor. saveRunnable posts the form and reports 1 for
 * success or 2 for failure to handler. The role field is shared: updateRoleView reads it, and
 * saveRole overwrites it before saveRunnable sends it.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSession;
import unnamed.ChangeRoleDialog;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.HttpClient;
import unnamed.ServerUrls;

/**
 * 家长修改关系
 */

public class ModStuRoleAct extends BaseAct {
    private TextView roleText;
    private EditText otherRoleEdit;
    private RelativeLayout roleLayout;
    private RelativeLayout otherRoleLayout;
    private ChangeRoleDialog rolePicker;
    private TitleBarLayout titleBar;
    private String stuName;
    private String stuId;
    private String role;
    /**
     * Built on the main thread during field initialisation. Case 1 shows a toast through the
     * application context, broadcasts a refresh and closes the screen; case 2 shows an error
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //更改关系成功，发广播更新当前UI
                    Toast.makeText(ApplicationC.appContext2, getString(R.string.common_change_success), Toast.LENGTH_SHORT).show();
                    //通知子页面刷新
                    Intent broad = new Intent("com.dalsalix.xmpp.ManagerStuAct.ACTION");
                    ApplicationC.appContext2.sendBroadcast(broad);
                    finish();
                    break;
                case 2:
                    DialogUtils.showAlertDialogSimple(ModStuRoleAct.this, "", getString(R.string.common_change_error));
                    break;
            }
        }
    };
    // 提交孩子信息修改
    Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the alias from the intent unchanged, together with the role that saveRole has
            // just set.
            try {
                Map<String, String> params = new HashMap<>();
                params.put("xsid", AppSession.session.currentUser.getXsid());
                params.put("student_id", stuId);
                params.put("alias", stuName);
                params.put("role", role);
                String url = ServerUrls.getInstance().getSetSuInfoUrl();
                String result = HttpClient.postForm(url, params);
                // Failure is reported for an empty response, the client's failure marker, a
                // non-zero errorCode, or any exception while posting or parsing.
                if (TextUtils.isEmpty(result) || HttpClient.failResponse.equals(result)) {
                    handler.sendEmptyMessage(2);
                } else {
                    JSONObject object = new JSONObject(result);
                    int errorCode = object.getInt("errorCode");
                    if (errorCode == 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                handler.sendEmptyMessage(2);
            }
        }
    };
    private void updateRoleView() {
        // A role equal to the daddy or mom label shows that label and leaves the free-text field
        // hidden. Any other role selects "other", puts the role into the free-text field with the
        // cursor at the end, and reveals the field.
        if (getString(R.string.common_daddy).equals(role)) {
            roleText.setText(getString(R.string.common_daddy));
        } else if (getString(R.string.common_mom).equals(role)) {
            roleText.setText(getString(R.string.common_mom));
        } else {
            roleText.setText(getString(R.string.common_other));
            otherRoleEdit.setText(role);
            otherRoleEdit.setSelection(otherRoleEdit.getText().toString().length());
            otherRoleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void saveRole() {
        // The label decides the role. When it reads "other", the typed text replaces it, so an
        // empty free-text field fails the empty check below.
        role = roleText.getText().toString().trim();
        if (getString(R.string.common_other).equals(role)) {
            role = otherRoleEdit.getText().toString().trim();
        }

        if (TextUtils.isEmpty(role)) {
            DialogUtils.showAlertDialogRes(this, "", R.string.parent_role_please_input);
            return;
        }
        // The limit is 10 characters after trimming, so an 11-character typed role is rejected.
        if (role.length() > 10) {
            DialogUtils.showAlertDialogRes(this, "", R.string.parent_role_limit_ten);
            return;
        }
        ApplicationC.executor.execute(saveRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mod_role);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ModStuRoleAct", v);
                finish();
            }
        });
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ModStuRoleAct", v);
                saveRole();
            }
        });

        roleText = (TextView) findViewById(R.id.reg_parent_role_v);
        roleLayout = (RelativeLayout) findViewById(R.id.reg_role_v);
        rolePicker = new ChangeRoleDialog(ModStuRoleAct.this, R.style.DownToUpSlideDialog);
        rolePicker.setListener(new ChangeRoleDialog.RoleSelectListener() {
            @Override
            public void onRoleSelected(String role) {
                // The picker passes an empty role for the "other" choice: the "other" label is
                // shown and the free-text field is revealed and focused. Any non-empty role is
                // shown directly and hides the field. Those views are bound later in onCreate, but
                // before any click can open the picker.
                if (TextUtils.isEmpty(role)) {
                    roleText.setText(getString(R.string.common_other));
                    otherRoleLayout.setVisibility(View.VISIBLE);
                    otherRoleEdit.requestFocus();
                    return;
                }
                otherRoleLayout.setVisibility(View.GONE);
                roleText.setText(role);
            }
        });
        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ModStuRoleAct", v);
                rolePicker.show();
            }
        });

        otherRoleEdit = (EditText) findViewById(R.id.reg_parent_role_oth_v);
        otherRoleLayout = (RelativeLayout) findViewById(R.id.reg_role_oth_v);
        // Hidden by default; updateRoleView reveals it for roles that are neither daddy nor mom.
        otherRoleLayout.setVisibility(View.GONE);

        stuName = getIntent().getStringExtra("stuName");
        stuId = getIntent().getStringExtra("stuId");
        role = getIntent().getStringExtra("stuRole");
        // Must run after the views above are bound, because it writes to the label, the free-text
        // field and its layout.
        updateRoleView();
    }
}
