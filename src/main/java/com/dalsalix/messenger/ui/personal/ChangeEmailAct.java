/*
 * Edits the user's email. The activity itself is the text watcher that keeps a
 * remaining-characters counter, and the save button hands the typed address to saveTask on the
 * shared executor. saveTask posts it to the user-info endpoint as t-email and reports back through
 * handler. On success, the handler updates the cached and stored contact record and closes the
 * screen. pendingEmail carries the value from the click to the task.
 */
package com.dalsalix.messenger.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.MaxLengthFilter;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.DbManager;
import unnamed.AppSession;
import unnamed.ServerUrls;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.ClickTracker;

public class ChangeEmailAct extends BaseAct implements TextWatcher, OnClickListener{
	/**
	 * Used both for the input filter and for the counter, so the two stay in step.
	 */
	private final int maxEmailLength = 30;
	private Button saveButton;
	private EditText emailEdit;
	TitleBarLayout titleBar;
	/**
	 * failCode covers no reply and unparseable JSON, errorCode a reply with an error value; both
	 * show the same failure toast.
	 */
	private final int successCode = 1;
	private final int failCode = 2;
	private final int errorCode = 3;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_change_email);
		
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setOnBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick("ChangeEmailAct", v);
				ChangeEmailAct.this.finish();
			
			}
		});
		
		emailEdit = (EditText) findViewById(R.id.et_mail);
		saveButton = (Button) findViewById(R.id.btn_save_email);
		saveButton.setOnClickListener(this);
		emailEdit.addTextChangedListener(this);
		String defaultName = getIntent().getStringExtra("email");
		// The current address is set as a hint, not text, so the field starts empty and saving
		// needs a newly typed address.
		if (!TextUtils.isEmpty(defaultName))
			emailEdit.setHint(defaultName);
		emailEdit.setFilters(new InputFilter[] { new MaxLengthFilter(maxEmailLength) });
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		TextView mailLength = (TextView) findViewById(R.id.tv_mailLength);
		String content = emailEdit.getText().toString();
		try {
			// The remaining count clamps at zero: 25 characters shows 5, and 30 shows 0.
			int ml = maxEmailLength - content.length();
			ml = ml < 0 ? 0 : ml;
			mailLength.setText(ml + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		int color = Color.RED;
		// The colour follows the displayed text, red only when it reads 0.
		if (!mailLength.getText().toString().equals("0")) {
			color = getResources().getColor(R.color.color_SubTitle_txt);
		}
		mailLength.setTextColor(color);
	}

	/**
	 * The no-argument constructor binds the handler to the main thread, so it can show toasts and
	 * finish the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case successCode:
				ToastAlone.showToast(ChangeEmailAct.this, "保存邮箱成功");
				String email = (String) msg.obj;
				saveLocalEmail(email);
				ChangeEmailAct.this.finish();
				break;
				
			case failCode:
			case errorCode:
				ToastAlone.showToast(ChangeEmailAct.this, "保存邮箱失败");
				break;
				
			default:
				break;
			}
			
		}
	};

	private void saveLocalEmail(String email){
		// The cached entry is read before loadContactAsync is called; when nothing is cached, no
		// local record is written even though the server already holds the new address.
		ContactInfo2 info = ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid());
		ContactCache.getInstance().loadContactAsync(AppSession.session.currentUser.userBuilder.getJid());
		if (info != null) {
			info.email = email;
			DbManager.noticeDao.saveVCard(info);
		}
	}
	
	@Override
	public void onClick(View v) {
		ClickTracker.onClick("ChangeEmailAct", v);
		switch (v.getId()) {
		case R.id.btn_save_email:
			// An empty field does nothing and gives no feedback.
			pendingEmail = emailEdit.getText().toString();
			if (TextUtils.isEmpty(pendingEmail))
				break;
			ApplicationC.executor.execute(saveTask);
			break;
		}

	}


	/**
	 * volatile so the executor thread sees the value that onClick wrote on the main thread.
	 */
	private volatile String pendingEmail;

	Runnable saveTask = new Runnable() {
		public void run() {
			// Copied once so the success message carries exactly the value that was sent, even if
			// another click changes pendingEmail meanwhile.
			String email = pendingEmail;
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", AppSession.session.currentUser.getXsid());
			params.put("name", "t-email");
			params.put("value", email);

			String content = HttpClient.postForm(ServerUrls.getInstance().getSetUserInfoUrl(),params);
			
			if(TextUtils.isEmpty(content) || HttpClient.failResponse.equals(content)) {
				handler.sendEmptyMessage(failCode);
				return;
			}
			
			try {
				JSONObject result = new JSONObject(content);
				// Any non-null error value counts as failure; otherwise the address rides in
				// msg.obj for saveLocalEmail.
				if (!result.isNull("error"))
					handler.sendEmptyMessage(errorCode);
				else {
					Message msg = new Message();
					msg.obj = email;
					msg.what = successCode;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(failCode);
			}
		}
	};
}
