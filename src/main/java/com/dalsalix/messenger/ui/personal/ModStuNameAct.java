/*
 * Lets a parent rename a child. onCreate reads the child's name, id and role from the intent
 * extras and fills in the edit field. saveName trims, filters and validates the text, then runs
 * saveRunnable on the shared executor. saveRunnable posts the form from that background thread and
 * reports back through handler: message 1 means success and 2 means any failure. On success
 * handler broadcasts a refresh and closes the screen. The text watcher and focus listener show or
 * hide the clear button as the text and focus change.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSession;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.HttpClient;
import unnamed.ServerUrls;
import unnamed.StringUtils;

/**
 * 家长修改孩子昵称
 */

public class ModStuNameAct extends BaseAct {
    TitleBarLayout titleBar;
    private EditText nameEdit;
    private ImageView clearButton;
    private String stuName;
    private String stuId;
    private String role;
    /**
     * The handler is built during field initialisation on the main thread, so it uses the main
     * looper and can safely touch dialogs and the activity from here. Message 1 means success; 2
     * means failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //更改昵称成功，发广播更新当前UI
                    Toast.makeText(getApplicationContext(), getString(R.string.common_change_success), Toast.LENGTH_SHORT).show();
                    //通知子页面刷新
                    Intent broad = new Intent("com.dalsalix.xmpp.ManagerStuAct.ACTION");
                    // Sent through the application context with no extras, so anything listening
                    // for this action can refresh.
                    ApplicationC.appContext2.sendBroadcast(broad);
                    finish();
                    break;
                case 2:
                    DialogUtils.showAlertDialogSimple(ModStuNameAct.this, "", getString(R.string.common_change_error));
                    break;
            }
        }
    };
    // 提交孩子信息修改
    Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the executor thread and sends the role from the intent unchanged, together
            // with the new alias.
            try {
                Map<String, String> params = new HashMap<>();
                params.put("xsid", AppSession.session.currentUser.getXsid());
                params.put("student_id", stuId);
                params.put("alias", stuName);
                params.put("role", role);
                String url = ServerUrls.getInstance().getSetSuInfoUrl();
                String result = HttpClient.postForm(url, params);
                // An empty response or the client's failure marker counts as failure without any
                // parsing. Otherwise only an errorCode of 0 succeeds. A missing key or malformed
                // JSON throws into the catch, which also reports failure.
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

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear button whenever there is text, even if the field does not have
            // focus.
            if (s.toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus always hides the button. Gaining focus shows it only when there is text
            // and never hides it.
            if (!hasFocus) {
                clearButton.setVisibility(View.GONE);
            } else if (hasFocus && nameEdit.getText().toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    private void saveName() {
        // saveRunnable reads stuName, so the filtered value has to be stored here before the
        // runnable is queued.
        stuName = nameEdit.getText().toString().trim();

        //filter name
        stuName = StringUtils.filterName(stuName);
        if (TextUtils.isEmpty(stuName)) {
            DialogUtils.showAlertDialogSimple(this, "", getString(R.string.child_name_please_input));
            return;
        }
        // The limit is applied after trimming and filtering: 20 characters pass, 21 are rejected.
        if (stuName.length() > 20) {
            DialogUtils.showAlertDialogSimple(this, "", getString(R.string.child_name_limit_twenty));
            return;
        }
        // The request runs off the main thread, and its outcome arrives through handler.
        ApplicationC.executor.execute(saveRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mod_name);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ModStuNameAct", v);
                finish();
            }
        });
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ModStuNameAct", v);
                saveName();
            }
        });

        nameEdit = (EditText) findViewById(R.id.parent_reg_stu_name_et);
        clearButton = (ImageView) findViewById(R.id.parent_reg_username_clear);

        stuName = getIntent().getStringExtra("stuName");
        stuId = getIntent().getStringExtra("stuId");
        role = getIntent().getStringExtra("stuRole");
        nameEdit.setText(stuName);
        // Puts the cursor after the existing name.
        nameEdit.setSelection(stuName.length());
        nameEdit.addTextChangedListener(textWatcher);
        nameEdit.setOnFocusChangeListener(focusListener);

        // Starts visible because the field is pre-filled; clearing the text then hides it through
        // the watcher.
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ModStuNameAct", v);
                nameEdit.setText("");
            }
        });
    }
}
