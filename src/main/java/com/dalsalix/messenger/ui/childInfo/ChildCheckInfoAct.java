/*
 * Shows a child's record passed in by the add-child screen, lets the user pick a school and a
 * class from lists carried in that record, and submits the verification on a background executor.
 * Both submit buttons show a shared loading dialog, queue a 30-second timeout message and run
 * IdentityVerifyTask with this activity's handler, so results come back through handleMessage on
 * the main thread. The two buttons differ only in the boolean they hand to the task. On success,
 * the Boolean read from the reply decides whether to return RESULT_OK to the caller or open the
 * child list.
 */
package com.dalsalix.messenger.ui.childInfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.ChildClassChooseDialog;
import unnamed.ChildSchoolChooseDialog;
import unnamed.AccountInfo2;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.FetchChildrenCountTask;
import unnamed.IdentityVerifyTask;

public class ChildCheckInfoAct extends BaseAct implements View.OnClickListener {
    private TitleBarLayout titleBar;
    private TextView nameView, idcardView, schoolView, classView;
    private Dialog loadingDialog;
    private AccountInfo2 childInfo;
    /**
     * Ids chosen in the school and class dialogs; they stay null until a choice is confirmed and
     * are sent to the task as they are.
     */
    private String schoolId, classId;

    /**
     * Receives replies from the background tasks and the delayed timeout message. Every message
     * first dismisses the loading dialog, and the timeout (what 30000) matches no case, so that is
     * all it does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 200:
                    // Starts a background refresh of the children count before leaving; its reply
                    // is posted to this same handler.
                    ApplicationC.executor.execute(new FetchChildrenCountTask(handler));
                    // msg.obj must be a Boolean here; the commit button starts the task with false
                    // and the add-other button with true.
                    boolean isAdd = (Boolean) msg.obj;
                    ToastAlone.showToast(ChildCheckInfoAct.this, "添加孩子信息成功");
                    // True sets RESULT_OK, so the launching IncreaseChildInfoAct clears its inputs
                    // for another child; false opens the child list instead, and either way this
                    // screen finishes.
                    if (isAdd) {
                        setResult(RESULT_OK);
                    } else {
                        startActivity(new Intent(ChildCheckInfoAct.this, ChildInfoListAct.class));
                    }
                    finish();
                    break;
                case 201:
                    // An empty or null tip falls back to the generic network error text.
                    String tip = (String) msg.obj;
                    if (!TextUtils.isEmpty(tip)) {
                        ToastAlone.showToast(ChildCheckInfoAct.this, tip);
                    } else {
                        ToastAlone.showToast(ChildCheckInfoAct.this, "网络错误，请稍后重试");
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_child_check);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ChildCheckInfoAct", v);
                finish();
            }
        });
        initViews();
    }

    /**
     * Wires the row and button clicks to onClick, then fills the name and id card from the intent.
     */
    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_child_check_name);
        idcardView = (TextView) findViewById(R.id.tv_child_check_idcard);
        schoolView = (TextView) findViewById(R.id.tv_child_check_school);
        classView = (TextView) findViewById(R.id.tv_child_check_class);
        findViewById(R.id.rl_choose_school).setOnClickListener(this);
        findViewById(R.id.rl_choose_class).setOnClickListener(this);
        findViewById(R.id.btn_commit_check_child).setOnClickListener(this);
        findViewById(R.id.btn_add_other_child).setOnClickListener(this);
        loadChildInfo();
    }

    private void loadChildInfo() {
        // The key must match the extra set by IncreaseChildInfoAct; when it is absent the fields
        // stay blank and every click branch below does nothing.
        childInfo = (AccountInfo2) getIntent().getSerializableExtra("child_check_info");
        if (childInfo != null) {
            nameView.setText(childInfo.getName());
            idcardView.setText(childInfo.getIdCard());
        }
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick("ChildCheckInfoAct", view);
        if (view.getId() == R.id.rl_choose_school) {
            if (childInfo != null) {
                // The school list comes from the record itself; only a confirmed selection updates
                // the label and schoolId.
                ChildSchoolChooseDialog dialog = new ChildSchoolChooseDialog(this, childInfo.getSchools(), R.style.DownToUpSlideDialog);
                dialog.setListener(new ChildSchoolChooseDialog.SchoolSelectListener() {
                    @Override
                    public void onSchoolSelected(boolean isOK, String id, String name) {
                        if (isOK) {
                            schoolView.setText(name);
                            schoolId = id;
                        }
                    }
                });
                dialog.show();
            }
        } else if (view.getId() == R.id.rl_choose_class) {
            if (childInfo != null) {
                // Same pattern as the school picker, filling classId from a confirmed class
                // choice.
                ChildClassChooseDialog dialog = new ChildClassChooseDialog(this, childInfo.getClasses(), R.style.DownToUpSlideDialog);
                dialog.setListener(new ChildClassChooseDialog.ClassSelectListener() {
                    @Override
                    public void onClassSelected(boolean isOK, String id, String name) {
                        if (isOK) {
                            classView.setText(name);
                            classId = id;
                        }
                    }
                });
                dialog.show();
            }
        } else if (view.getId() == R.id.btn_commit_check_child) {
            if (childInfo == null) {
                return;
            }
            // The loading dialog is created once and reused across submits.
            if(loadingDialog==null){
                loadingDialog=DialogUtils.showLoadingDialog(this,getString(R.string.loading));
            }
            loadingDialog.show();
            // Clears any earlier pending timeout before arming a new one, so each submit leaves
            // only one 30-second timeout queued.
            handler.removeMessages(30000);
            handler.sendEmptyMessageDelayed(30000,30000);
            // false marks a plain commit, which on success opens the child list.
            ApplicationC.executor.execute(new IdentityVerifyTask(handler,false,childInfo.getIdCard(),
                    childInfo.getName(),schoolId,classId));
        } else if (view.getId() == R.id.btn_add_other_child) {
            if(childInfo==null){
                return;
            }
            if(loadingDialog==null){
                loadingDialog=DialogUtils.showLoadingDialog(this,getString(R.string.loading));
            }
            loadingDialog.show();
            handler.removeMessages(30000);
            handler.sendEmptyMessageDelayed(30000,30000);
            // true marks adding another child, which on success returns RESULT_OK to the caller.
            ApplicationC.executor.execute(new IdentityVerifyTask(handler,true,childInfo.getIdCard(),
                    childInfo.getName(),schoolId,classId));
        }
    }
}
