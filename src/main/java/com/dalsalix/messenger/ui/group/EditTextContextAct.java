/*
 * Builds a one-line text editor screen, multi-line for friend requests, whose save action depends
 * on the "mode" extra. The static launchers pack mode, title, initial value, a target jid and a
 * length limit into an intent through buildIntent. onCreate reads these back to build the title
 * bar and the length-filtered EditText. save then either starts a background task and waits for
 * its answer, or hands the text straight back to the caller through setResult. When a task
 * answers, the handler dismisses the loading dialog and finishes on success; onDestroy drops any
 * answers still queued.
 */
package com.dalsalix.messenger.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.personal.ChangeEmailAct;
import com.dalsalix.messenger.ui.personal.ChangeNameAct;
import com.dalsalix.messenger.utils.MaxLengthFilter;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.AppSession;
import unnamed.DialogUtils;
import unnamed.JoinGroupTask;
import unnamed.RenameGroupTask;
import unnamed.UserSyncService;

/**
 * One-line text editor used for a group name, the user's nickname in a group, a friend's remark,
 * a friend request message and the school / class names of a class group. The mode decides
 * what saving does: run a task, or hand the text back to the caller.
 */
public class EditTextContextAct extends BaseAct {

    /**
     * Mode values travel in the "mode" extra and are compared in onCreate and save to pick the
     * layout details and the save action.
     */
    public static final int MODE_GROUP_NAME = 1;
    public static final int MODE_NICK_NAME = 2;
    public static final int MODE_REMARK = 3;
    public static final int MODE_FRIEND_REQUEST = 4;
    public static final int MODE_SCHOOL_NAME = 5;
    public static final int MODE_GRADE_NAME = 6;

    /**
     * Request code of a friend request; the result code is RESULT_FRIEND_REQUEST with "jid" and
     * "msg4send".
     */
    public static final int REQUEST_FRIEND_REQUEST = 2004;
    /**
     * Returned by save in MODE_FRIEND_REQUEST instead of RESULT_OK, so the caller can tell a
     * friend request answer from a plain success.
     */
    public static final int RESULT_FRIEND_REQUEST = 2003;

    /**
     * The types of {@link #start(Activity, String, int, int)}.
     */
    public static final int TYPE_EMAIL = 0;
    /**
     * In start, any type other than TYPE_NAME opens the e-mail editor, not only TYPE_EMAIL.
     */
    public static final int TYPE_NAME = 2;

    /**
     * Set once in onCreate; save reads it to choose between running a task and returning the text.
     */
    private int mode;
    /**
     * The group for the name and nickname modes, the friend for the remark and request modes, and
     * null for the school and grade modes.
     */
    private String jid;
    private EditText editText;
    /**
     * Assigned only in the group name and nickname modes; the handler dismisses it when the task
     * answers.
     */
    private Dialog loadingDialog;

    public static void startEditGroupName(Activity act, String name, String groupJid) {
        // Started without a request code, so no result reaches the caller; the limit of 20 goes to
        // MaxLengthFilter.
        act.startActivity(buildIntent(act, MODE_GROUP_NAME, "群聊名称", name, groupJid, 20));
    }

    public static void startEditNickName(Activity act, String nickName, String groupJid) {
        act.startActivity(buildIntent(act, MODE_NICK_NAME, "我在本群的昵称", nickName, groupJid, 20));
    }

    /**
     * Result on request 0: "school_name".
     */
    public static void editSchoolName(Activity act, String name) {
        // The school name gets a limit of 30, larger than the 20 used by the other name modes.
        act.startActivityForResult(buildIntent(act, MODE_SCHOOL_NAME, "学校名称", name, null, 30), 0);
    }

    /**
     * Result on request 1: "grade_name".
     */
    public static void editGradeName(Activity act, String name) {
        act.startActivityForResult(buildIntent(act, MODE_GRADE_NAME, "班级名称", name, null, 20), 1);
    }

    public static void startForFriendRequest(Activity act, String jid) {
        // Prefills the request message from the signed-in user's nickname; for example, nickname
        // "abc" gives "我是abc", and an empty nickname leaves the box empty.
        String myName = AppSession.session.currentUser.userBuilder.getNickname();
        String text = TextUtils.isEmpty(myName) ? "" : "我是" + myName;
        act.startActivityForResult(buildIntent(act, MODE_FRIEND_REQUEST, "好友验证", text, jid, 50),
                REQUEST_FRIEND_REQUEST);
    }

    /**
     * Sends a friend request to jid (same as {@link #startForFriendRequest}).
     */
    public static void c(Activity act, String jid) {
        startForFriendRequest(act, jid);
    }

    /**
     * Edits the remark of friend jid; RemarkNameEvent is posted once the server took it.
     */
    public static void c(Activity act, String jid, String remark) {
        act.startActivity(buildIntent(act, MODE_REMARK, "备注名称", remark, jid, 20));
    }

    /**
     * Opens the editor of the user's own name (TYPE_NAME, extra "username") or e-mail
     * (TYPE_EMAIL, extra "email"). Those screens bring their own length limit.
     */
    public static void start(Activity act, String value, int maxLength, int type) {
        Intent intent;
        if (type == TYPE_NAME) {
            intent = new Intent(act, ChangeNameAct.class);
            intent.putExtra("username", value);
        } else {
            intent = new Intent(act, ChangeEmailAct.class);
            intent.putExtra("email", value);
        }
        // The length limit is forwarded as "maxLength" whichever screen is opened.
        intent.putExtra("maxLength", maxLength);
        act.startActivity(intent);
    }

    /**
     * jid may be null (school and grade modes); onCreate reads each extra back with its own
     * default.
     */
    private static Intent buildIntent(Activity act, int mode, String title, String value, String jid, int maxLength) {
        Intent intent = new Intent(act, EditTextContextAct.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        intent.putExtra("value", value);
        intent.putExtra("jid", jid);
        intent.putExtra("maxLength", maxLength);
        return intent;
    }

    /**
     * Runs on the main thread and receives the what codes posted by RenameGroupTask and
     * JoinGroupTask.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops an answer that arrives after the screen started closing, so no toast or
            // setResult is applied to a finishing activity.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // RenameGroupTask answers 0 / 1, JoinGroupTask 4 / 3.
            if (msg.what == 0 || msg.what == 4) {
                ToastAlone.showToast(EditTextContextAct.this, "修改成功");
                // RESULT_OK only matters to a caller that used startActivityForResult; the group
                // name and nickname launchers use startActivity.
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the screen stays open with the text intact, so the user can tap save
                // again.
                ToastAlone.showToast(EditTextContextAct.this, "修改失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Falls back to MODE_GROUP_NAME when the extra is missing.
        mode = intent.getIntExtra("mode", MODE_GROUP_NAME);
        jid = intent.getStringExtra("jid");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle(intent.getStringExtra("title"));
        // Friend request mode labels the button as send; all other modes label it as save.
        titleBar.setRightText(mode == MODE_FRIEND_REQUEST ? "发送" : "保存");
        titleBar.showRightButton();
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(this);
        // Converts 12dp to pixels for the screen density; for example, density 2.0 gives 24 px on
        // each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        editText.setPadding(padding, padding, padding, padding);
        // Only the friend request message may span several lines.
        editText.setSingleLine(mode != MODE_FRIEND_REQUEST);
        // The limit defaults to 20 when the caller gave no "maxLength".
        editText.setFilters(new InputFilter[]{new MaxLengthFilter(intent.getIntExtra("maxLength", 20))});
        String value = intent.getStringExtra("value");
        // A null or empty value leaves the box empty; otherwise the cursor is placed after the
        // last character so typing appends.
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            editText.setSelection(editText.getText().length());
        }
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void save() {
        // Trimmed, so input of spaces only counts as empty.
        final String text = editText.getText().toString().trim();
        // Empty text is accepted only for a remark and a friend request message; the other modes
        // stop here with a toast.
        if (TextUtils.isEmpty(text) && mode != MODE_REMARK && mode != MODE_FRIEND_REQUEST) {
            ToastAlone.showToast(this, "内容不能为空");
            return;
        }
        switch (mode) {
            case MODE_GROUP_NAME:
                // The dialog stays up until the handler receives RenameGroupTask's answer.
                loadingDialog = DialogUtils.showLoadingDialog(this, "正在保存");
                ApplicationC.executor.execute(new RenameGroupTask(jid, text, handler));
                break;
            case MODE_NICK_NAME:
                loadingDialog = DialogUtils.showLoadingDialog(this, "正在保存");
                // JoinGroupTask takes the handler first, unlike RenameGroupTask, so the argument
                // order matters here.
                ApplicationC.executor.execute(new JoinGroupTask(handler, jid, text));
                break;
            case MODE_REMARK:
                // The remark update runs off the main thread with no handler, so this screen never
                // learns its outcome.
                ApplicationC.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        new UserSyncService().updateRemarkName(jid, text);
                    }
                });
                // Finishes at once, without a result code or a toast, while the update may still
                // be running.
                finish();
                break;
            case MODE_FRIEND_REQUEST: {
                Intent data = new Intent();
                data.putExtra("jid", jid);
                data.putExtra("msg4send", text);
                // The caller reads "jid" and "msg4send"; the text may be empty in this mode.
                setResult(RESULT_FRIEND_REQUEST, data);
                finish();
                break;
            }
            case MODE_SCHOOL_NAME:
            case MODE_GRADE_NAME: {
                Intent data = new Intent();
                // For example, MODE_GRADE_NAME with the text "3" returns "grade_name" = "3" under
                // RESULT_OK.
                data.putExtra(mode == MODE_SCHOOL_NAME ? "school_name" : "grade_name", text);
                setResult(RESULT_OK, data);
                finish();
                break;
            }
            // An unknown mode does nothing and leaves the screen open.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any queued task answers so none reach the handler after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
