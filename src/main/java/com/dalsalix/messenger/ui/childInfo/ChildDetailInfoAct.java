/*
 * Shows one bound child's details and offers two background actions: deleting the child after a
 * confirm dialog, and changing the user's relation to the child. Each action shows the shared
 * loading dialog, queues a 30-second timeout message and runs a task on the application executor
 * that posts its result back to the handler. A successful delete is followed by a children count
 * fetch. Its reply closes this screen, and for a user whose stored role is "other" and whose
 * stored children count is zero, it first opens the add-child screen.
 */
package com.dalsalix.messenger.ui.childInfo;

import android.app.Dialog;
import android.content.DialogInterface;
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
import unnamed.PreferenceUtils;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.ChildRelationChooseDialog;
import unnamed.ClickTracker;
import unnamed.ConversationNotifier;
import unnamed.DialogUtils;
import unnamed.FetchChildrenCountTask;
import unnamed.MessageDialog2;
import unnamed.StudentRelationUpdater;
import unnamed.UserProfile;

public class ChildDetailInfoAct extends BaseAct implements View.OnClickListener {
    private TitleBarLayout titleBar;
    private TextView nameView, idcardView, schoolView, classView, relationView;
    private UserProfile childInfo;
    private Dialog loadingDialog, deleteDialog;

    /**
     * Handles delete results (200/201), children count replies (300/301) and relation change
     * results (400/401). Every message first dismisses the loading dialog, including the timeout
     * with what 30000, which matches no case.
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
                    // The screen stays open after a delete until a 300 or 301 reply arrives.
                    ApplicationC.executor.execute(new FetchChildrenCountTask(handler));
                    ToastAlone.showToast(ChildDetailInfoAct.this, "删除孩子信息成功");
                    break;
                case 201:
                    ToastAlone.showToast(ChildDetailInfoAct.this, "删除孩子信息失败");
                    break;
                case 300:
                    // Both preferences are read at this moment; the count default of -1 means a
                    // missing value is never treated as zero children.
                    if ("other".equals(PreferenceUtils.getInstance().getString("userrole", ""))) {
                        if (PreferenceUtils.getInstance().getInt("last_children_num", -1) == 0) {
                            startActivity(new Intent(ChildDetailInfoAct.this, IncreaseChildInfoAct.class));
                        }
                    }
                // Case 300 has no break and falls into 301, so both codes finish the activity, 300
                // possibly after launching the add-child screen.
                case 301:
                    finish();
                    break;

                case 400:
                    // msg.obj carries the new relation label; an empty one leaves the shown label
                    // unchanged, but the success toast still appears.
                    String relation = (String) msg.obj;
                    if (!TextUtils.isEmpty(relation)) {
                        relationView.setText(relation);
                    }
                    ToastAlone.showToast(ChildDetailInfoAct.this, "与孩子关系更改成功");
                    break;
                case 401:
                    ToastAlone.showToast(ChildDetailInfoAct.this, "与孩子关系更改失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_child_detail);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ChildDetailInfoAct", v);
                finish();
            }
        });
        initViews();
        loadChildInfo();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_child_detail_name);
        idcardView = (TextView) findViewById(R.id.tv_child_detail_idcard);
        schoolView = (TextView) findViewById(R.id.tv_child_detail_school);
        classView = (TextView) findViewById(R.id.tv_child_detail_class);
        relationView = (TextView) findViewById(R.id.tv_child_detail_relation);
        findViewById(R.id.btn_delete_child).setOnClickListener(this);
        findViewById(R.id.rl_child_relation).setOnClickListener(this);
    }

    private void loadChildInfo() {
        // The key must match the extra set by ChildInfoAdapter; when it is absent, the views stay
        // empty.
        childInfo = (UserProfile) getIntent().getSerializableExtra("child_detail_info");
        if (childInfo != null) {
            titleBar.setTitle(childInfo.getName());
            nameView.setText(childInfo.getName());
            String idcard = childInfo.getIdCard();
            // Only 18-character id cards are shortened: the last four characters are replaced by
            // "...", so 18 characters become the first 14 plus the ellipsis, and any other length
            // is shown in full.
            if (idcard.length() == 18) {
                idcard = idcard.substring(0, idcard.length() - 4) + "...";
            }
            idcardView.setText(idcard);
            schoolView.setText(childInfo.getSchoolName());
            classView.setText(childInfo.getClassName());
            UserProfile.Relation relation;
            // The stored relation is an int compared with enum ordinals: FATHER's ordinal maps to
            // FATHER, MOTHER's to MOTHER, and any other value shows as OTHER.
            if (childInfo.getRelation() == UserProfile.Relation.FATHER.ordinal()) {
                relation = UserProfile.Relation.FATHER;
            } else if (childInfo.getRelation() == UserProfile.Relation.MOTHER.ordinal()) {
                relation = UserProfile.Relation.MOTHER;
            } else {
                relation = UserProfile.Relation.OTHER;
            }
            relationView.setText(relation.getLabel());
        }
    }

    private void showDeleteConfirm() {
        // The confirm dialog is built once and reused on later delete clicks.
        if (deleteDialog == null) {
            MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(this);
            builder.setTitle("确认删除");
            builder.setMessage("删除后，将无法接受到相应的缴费通知，请谨慎操作");
            // The negative button carries the confirm text and runs the delete; the positive
            // button carries the cancel text and only dismisses.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteChild();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    private void deleteChild() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        }
        loadingDialog.show();
        // Replaces any pending timeout, so only one 30-second timeout is queued.
        handler.removeMessages(30000);
        handler.sendEmptyMessageDelayed(30000, 30000);
        // The task gets the child id, and the handler reads its result as 200 (deleted) or 201
        // (failed).
        ApplicationC.executor.execute(new ConversationNotifier(handler, childInfo.getChildId()));
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick("ChildDetailInfoAct", view);
        if (view.getId() == R.id.btn_delete_child) {
            showDeleteConfirm();
        } else if (view.getId() == R.id.rl_child_relation) {
            //更改与孩子的关系
            ChildRelationChooseDialog dialog = new ChildRelationChooseDialog(this, R.style.DownToUpSlideDialog);
            dialog.setListener(new ChildRelationChooseDialog.RelationSelectListener() {
                @Override
                public void onRelationSelected(boolean isOK, int position, String relation) {
                    if (isOK) {
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtils.showLoadingDialog(ChildDetailInfoAct.this, getString(R.string.loading));
                        }
                        loadingDialog.show();
                        handler.removeMessages(30000);
                        handler.sendEmptyMessageDelayed(30000, 30000);
                        ApplicationC.executor.execute(new StudentRelationUpdater(handler, relation,
                                childInfo.getChildId(), String.valueOf(position)));
                    }
                }
            });
            dialog.show();
        }
    }
}
