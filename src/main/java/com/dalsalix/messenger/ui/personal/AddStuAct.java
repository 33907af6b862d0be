/*
 * Lets a parent link a child to their account by entering the child's name, their own role and an
 * invitation code. The title bar's right action runs submit, which validates the three fields on
 * the main thread. It then hands checkInvitationTask to the shared executor; that task checks the
 * code with the server and, on the one accepted reply shape, queues addStudentTask. Both tasks
 * report only through resultHandler message codes, and the handler alone shows alerts, broadcasts
 * and closes the screen. The tasks read the studentName, role and invitationCode fields that
 * submit wrote before queuing them.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.stu.ManagerStuAct;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.views.ClearButtonWatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.AppSession;
import unnamed.ServerUrls;
import unnamed.ChangeRoleDialog;
import unnamed.DialogUtils;
import unnamed.SessionData;
import unnamed.ClickTracker;

/**
 * 家长主动添加孩子
 */
public class AddStuAct extends BaseAct {
	private static final String TAG = "AddStuAct";
	
	private TitleBarLayout titleBar;
	private EditText studentNameEdit;
	private ImageView nameClearView;
	private EditText captchaEdit;
	private ImageView captchaClearView;
	
	private TextView roleText;
	private RelativeLayout roleLayout;
	private ChangeRoleDialog roleDialog;
	private EditText otherRoleEdit;
	private RelativeLayout otherRoleLayout;
	
	/**
	 * Written by submit just before the check task is queued and read later by both executor
	 * tasks; a second submit overwrites them.
	 */
	private String studentName;
	private String invitationCode;
	private String role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_stu);
		
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setOnBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(TAG,v);
				finish();
			}
		});
		titleBar.setOnRightTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(TAG,v);
				submit();
			}
		});
		
		studentNameEdit = (EditText) findViewById(R.id.parent_reg_stu_name_et);
		studentNameEdit.addTextChangedListener(nameWatcher);
		studentNameEdit.setOnFocusChangeListener(nameFocusListener);
		nameClearView = (ImageView) findViewById(R.id.parent_reg_username_clear);
		nameClearView.setVisibility(View.INVISIBLE);
		nameClearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(TAG,v);
				studentNameEdit.setText("");
			}
		});
		
		roleText = (TextView) findViewById(R.id.reg_parent_role_v);
		roleLayout = (RelativeLayout) findViewById(R.id.reg_role_v);
		roleDialog = new ChangeRoleDialog(this, R.style.DownToUpSlideDialog);
		// An empty role from the dialog stands for the 'other' choice, and submit detects that
		// choice by comparing the label to the same common_other string set here.
		roleDialog.setListener(new ChangeRoleDialog.RoleSelectListener() {
			@Override
			public void onRoleSelected(String role) {
				if (TextUtils.isEmpty(role)) {
					roleText.setText(getString(R.string.common_other));
					otherRoleLayout.setVisibility(View.VISIBLE);
					otherRoleEdit.requestFocus();
				} else {
					otherRoleLayout.setVisibility(View.GONE);
					roleText.setText(role);
				}
			}
		});
		roleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(TAG,v);
				roleDialog.show();
			}
		});
		
		// These are looked up after the dialog callback that uses them, which works because the
		// dialog only opens on a roleLayout click after onCreate. Hiding the row keeps free-text
		// role entry off until 'other' is picked.
		otherRoleEdit = (EditText) findViewById(R.id.reg_parent_role_oth_v);
		otherRoleLayout = (RelativeLayout) findViewById(R.id.reg_role_oth_v);
		otherRoleLayout.setVisibility(View.GONE);
		
		captchaClearView = (ImageView) findViewById(R.id.parent_reg_random_clear);
		// The listener reads captchaEdit only when clicked, so the field being assigned a few
		// lines below is fine.
		captchaClearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick(TAG,v);
				captchaEdit.setText("");
				
			}
		});
		captchaClearView.setVisibility(View.INVISIBLE);
		captchaEdit = (EditText) findViewById(R.id.parent_reg_random_et);
		ClearButtonWatcher captchaWatcher = new ClearButtonWatcher(captchaEdit, captchaClearView);
		captchaEdit.addTextChangedListener(captchaWatcher);
		captchaEdit.setOnFocusChangeListener(captchaFocusListener);
	}

	/**
	 * Validates in a fixed order (name, then role, then code) and stops at the first failure with
	 * an alert; nothing is sent unless all three pass.
	 */
	private void submit() {
		studentName = studentNameEdit.getText().toString();
		// The raw text is checked before trimming so an empty field and a whitespace-only field
		// get different messages: '   ' passes here and fails the next check.
		if (TextUtils.isEmpty(studentName)) {
			DialogUtils.showAlertDialogRes(this, "", R.string.add_child_name_please_input);
			return;
		}
		
		studentName = studentName.trim();
		if (TextUtils.isEmpty(studentName)) {
			DialogUtils.showAlertDialogRes(this, "", R.string.add_child_name_invalid);
			studentNameEdit.requestFocus();
			return;
		}
		// The limit applies to the trimmed name, so '  Tom  ' counts as 3 characters.
		if (studentName.length() > 20) {
			DialogUtils.showAlertDialogRes(this, "", R.string.add_child_name_limit_twenty);
			return;
		}
		
		role = roleText.getText().toString().trim();
		// While the label still reads the 'other' string, the typed role replaces it, so an empty
		// other-role field fails the check below.
		if (getString(R.string.common_other).equals(role))
			role = otherRoleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(role)) {
			DialogUtils.showAlertDialogRes(this, "", R.string.parent_role_please_input);
			return;
		}
		// Like the name limit, this counts characters after trimming.
		if (role.length() > 10) {
			DialogUtils.showAlertDialogRes(this, "", R.string.parent_role_limit_ten);
			return;
		}
		
		// Every space is removed, not only the ends: ' 12 34 ' becomes '1234'.
		invitationCode = captchaEdit.getText().toString().trim().replace(" ", "");
		if (TextUtils.isEmpty(invitationCode)) {
			DialogUtils.showAlertDialogRes(this, "", R.string.add_child_captcha_please_input);
			return;
		}
		
		// Only the invitation check is queued here; the add request follows from
		// checkInvitationTask once the server accepts the code.
		ApplicationC.executor.execute(checkInvitationTask);
	}
	
	/**
	 * Message codes: 1 is a network, parse or server failure, 2 a captcha request, 3 an invalid invitation, 4 an invitation
	 * already used, 5 added. The tasks post here instead of touching views from the executor
	 * thread.
	 */
	Handler resultHandler = new Handler() {
		// The handler is built with the no-argument constructor while the activity is created, so
		// these messages run on the main thread's looper.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Codes 1 and 2 share one alert, so a captcha request reaches the user as the
			// network-error message.
			case 1:
			case 2:
				DialogUtils.showAlertDialogRes(AddStuAct.this, "", R.string.network_error);
				break;
			case 3:
				DialogUtils.showAlertDialogRes(AddStuAct.this, "", R.string.add_child_invalid_invitation);
				break;
			case 4:
				DialogUtils.showAlertDialogRes(AddStuAct.this, "", R.string.add_child_invalid_used);
				break;
			case 5:
				ToastAlone.showToast(AddStuAct.this, getString(R.string.add_child_success));
				// The static flag is set before the broadcast, so it is already in place when any
				// receiver of that action runs.
				ManagerStuAct.selectLastOnLoad = true;
				Intent intent = new Intent("com.dalsalix.xmpp.ManagerStuAct.ACTION");
				ApplicationC.appContext2.sendBroadcast(intent);
				AddStuAct.this.finish();
				break;
			}
		};
	};
	
	Runnable checkInvitationTask = new Runnable() {
		// When SessionData has remembered set, its username and password fields go along as
		// captcha_key and captcha.
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("invitation", invitationCode);
				if (SessionData.getInstance().remembered) {
					params.put("captcha_key", SessionData.getInstance().username);
					params.put("captcha", SessionData.getInstance().password);
				}
				String content = HttpClient.postForm(ServerUrls.getInstance().getTestInvitationUrl(), params);
				// An empty body or HttpClient's failure marker ends with code 1 before any JSON
				// parsing.
				if (TextUtils.isEmpty(content) || HttpClient.failResponse.equals(content)) {
					resultHandler.sendEmptyMessage(1);
					return;
				} 
				JSONObject result = new JSONObject(content);
				// Every outcome below hangs off a non-null error value in the reply.
				if (!result.isNull("error")) {
					String error = result.getString("error");
					if (error.equals("invalid invitation")) {
						// 邀请码无效
						if (result.has("errorCode")) {
							int errorCode = result.getInt("errorCode");
							// Under 'invalid invitation', errorCode 2 posts code 3 and errorCode 3
							// posts code 4; a reply without errorCode counts as invalid (code 3).
							switch (errorCode) {
							case 2:
								resultHandler.sendEmptyMessage(3);
								break;
							case 3:// 邀请已被使用过
								resultHandler.sendEmptyMessage(4);
								break;
							}
						} else {
							resultHandler.sendEmptyMessage(3);
						}
					} else if (error.equals("require_captcha")) {
						resultHandler.sendEmptyMessage(2);
					} else if (!TextUtils.isEmpty(error) || !result.isNull("data")) {
						resultHandler.sendEmptyMessage(1);
						
					} else {
						ApplicationC.executor.execute(addStudentTask);
					}
				}
			} catch (Exception e) {
				// Parse failures and any other exception are reported as code 1.
				e.printStackTrace();
				resultHandler.sendEmptyMessage(1);
			}
		};
	};
	
	Runnable addStudentTask = new Runnable() {
		// Sends the validated name, role and code with the current user's xsid; it is only queued
		// after checkInvitationTask accepted the code.
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("studentName", studentName);
				params.put("xsid", AppSession.session.currentUser.getXsid());
				params.put("invitation", invitationCode);
				params.put("role", role);
				if (SessionData.getInstance().remembered) {
					params.put("captcha_key", SessionData.getInstance().username);
					params.put("captcha", SessionData.getInstance().password);
				}
				String content = HttpClient.postForm(ServerUrls.getInstance().getAddStudentOccupantUrl(), params);
				if (TextUtils.isEmpty(content) || HttpClient.failResponse.equals(content)) {
					resultHandler.sendEmptyMessage(1);
					return;
				} 
				JSONObject result = new JSONObject(content);
				if (!result.isNull("error")) {
					String error = result.getString("error");
					if (error.equals("require_captcha")) {
						resultHandler.sendEmptyMessage(2);
					} else if(error.equals("invaild invitation")){
						if(result.has("errorCode")){
							int errorCode = result.getInt("errorCode");
							switch (errorCode) {
							case 2:
								resultHandler.sendEmptyMessage(3);
								break;
							case 3:// 邀请已被使用过
								resultHandler.sendEmptyMessage(4);
								break;
							}
						}else{
							resultHandler.sendEmptyMessage(3);
						}
					} else{
						// As in the check task, success is an error key present with an empty
						// string, which posts code 5; any other text posts code 1.
						if(TextUtils.isEmpty(error)){
							resultHandler.sendEmptyMessage(5);
						}else{
							resultHandler.sendEmptyMessage(1);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultHandler.sendEmptyMessage(1);
			}
		};
	};
	
	private TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Shows the clear button whenever the name has text and removes it from the layout
			// when empty.
			if (s.toString().length() > 0)
				nameClearView.setVisibility(View.VISIBLE);
			else
				nameClearView.setVisibility(View.GONE);
		}
	};
	OnFocusChangeListener nameFocusListener =new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus hides the button even with text, and regaining focus shows it only if
			// text is present, so the button appears only on a focused, non-empty field.
			if(!hasFocus)
				nameClearView.setVisibility(View.GONE);
			else if(hasFocus && studentNameEdit.getText().toString().length() > 0){
				nameClearView.setVisibility(View.VISIBLE);
			}

		}
	};
	OnFocusChangeListener captchaFocusListener =new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The captcha field follows the same focus rule for its clear button.
			if(!hasFocus)
				captchaClearView.setVisibility(View.GONE);
			else if(hasFocus && captchaEdit.getText().toString().length() > 0){
				captchaClearView.setVisibility(View.VISIBLE);
			}

		}
	};
}
