/*
 * Collects a child's id card number and name, sends them to a background lookup, and on success
 * opens the check screen with the returned record so the user can choose school and class. The
 * check screen is started for a result; when it returns RESULT_OK the inputs are cleared so
 * another child can be entered. Requests and replies go through the handler, and a 30-second
 * timeout message only dismisses the loading dialog.
 */
package com.dalsalix.messenger.ui.childInfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.AccountInfo2;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.FetchSchoolClassesTask;

public class IncreaseChildInfoAct extends BaseAct implements View.OnClickListener {
    private TitleBarLayout titleBar;
    private EditText idcardInput, nameInput;
    private Dialog loadingDialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 200:
                    //跳转到孩子信息核对界面
                    AccountInfo2 child = (AccountInfo2) msg.obj;
                    if (child != null) {
                        startActivityForResult(new Intent(IncreaseChildInfoAct.this, ChildCheckInfoAct.class)
                                .putExtra("child_check_info", child), 0);
                    }
                    break;
                case 201:
                    // The failure text comes in msg.obj; an empty or null value falls back to the
                    // generic network error.
                    String tip = (String) msg.obj;
                    if (!TextUtils.isEmpty(tip)) {
                        ToastAlone.showToast(IncreaseChildInfoAct.this, tip);
                    } else {
                        ToastAlone.showToast(IncreaseChildInfoAct.this, "网络错误，请稍后重试");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_child_increase);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("IncreaseChildInfoAct", v);
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        idcardInput = (EditText) findViewById(R.id.et_input_child_idcard);
        nameInput = (EditText) findViewById(R.id.et_input_child_name);
        findViewById(R.id.btn_submit_add_child).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ChildCheckInfoAct sets RESULT_OK only after its add-other button succeeds; other
        // outcomes leave the inputs as they are.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //清空输入，重新编辑孩子信息
            idcardInput.setText("");
            nameInput.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick("IncreaseChildInfoAct", view);
        if (view.getId() == R.id.btn_submit_add_child) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
            }
            loadingDialog.show();
            // Cancels any pending timeout before arming a new one.
            handler.removeMessages(30000);
            handler.sendEmptyMessageDelayed(30000, 30000);

            // Both inputs are trimmed first, and no other check is made here before the lookup.
            ApplicationC.executor.execute(new FetchSchoolClassesTask(handler,
                    idcardInput.getText().toString().trim(), nameInput.getText().toString().trim()));
        }
    }
}
