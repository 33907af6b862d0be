/*
 * Edits the user's display name. The activity watches the field to drive a remaining-characters
 * counter and to enable the save button. A click trims the name, requires StringUtils.isValidName,
 * then hands it to saveTask on the shared executor, which posts it to the user-info endpoint as
 * t-name. The result returns through handler; on success the handler updates the cached contact,
 * its stored record and the memory cache, then closes the screen. savingName carries the value
 * from the click to the task.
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
import unnamed.StringUtils;
import unnamed.AppSession;
import unnamed.ServerUrls;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.ClickTracker;

public class ChangeNameAct extends BaseAct implements TextWatcher, OnClickListener{
	private EditText nameEdit;// 姓名EditText控件
	private Button saveButton;// 保存按钮
	/**
	 * Drives both the input filter and the counter; the save button additionally needs at least
	 * two characters.
	 */
	private final int maxNameLength = 10;
	private TitleBarLayout titleBar;
	private volatile String savingName;
	
	/**
	 * failCode and networkErrorCode share the value 2, so a missing reply is handled by the
	 * networkErrorCode case; serverErrorCode marks a reply with an error value.
	 */
	private final int failCode = 2;
	private final int successCode = 1;
	private final int networkErrorCode = 2;
	private final int serverErrorCode = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_name);
		
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setOnBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickTracker.onClick("ChangeNameAct", v);
				ChangeNameAct.this.finish();
			}
		});
		
		nameEdit = (EditText) findViewById(R.id.et_name);
		saveButton = (Button) findViewById(R.id.btn_save_name);
		saveButton.setOnClickListener(this);
		nameEdit.addTextChangedListener(this);
		String defaultName = getIntent().getStringExtra("username");
		if (!TextUtils.isEmpty(defaultName))
			nameEdit.setHint(defaultName);
		nameEdit.setFilters(new InputFilter[] { new MaxLengthFilter(maxNameLength) });
	}

	/**
	 * Bound to the main thread by the no-argument constructor, so it may show toasts and finish
	 * the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case successCode:
				ToastAlone.showToast(ChangeNameAct.this, "保存姓名成功");
				String name = (String) msg.obj;
				saveLocalName(name);
				ChangeNameAct.this.finish();
				break;
				
			case networkErrorCode:
			case serverErrorCode:
				ToastAlone.showToast(ChangeNameAct.this, "保存姓名失败");
				break;

			default:
				break;
			}
		}
	};
	
	private void saveLocalName(String colleage){
		ContactInfo2 info = ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid());
		ContactCache.getInstance().loadContactAsync(AppSession.session.currentUser.userBuilder.getJid());
		if (info != null) {
			info.name = colleage;
			DbManager.noticeDao.saveVCard(info);
			// Unlike the email screen, the updated entry is also put back into memoryCache under
			// its jid.
			ContactCache.getInstance().memoryCache.put(info.jid,info);
		}
	}
	
	@Override
	public void onClick(View v) {
		ClickTracker.onClick("ChangeNameAct", v);
		switch (v.getId()) {
		case R.id.btn_save_name:
			// Trimmed before validation and saving, so '  Li  ' is sent as 'Li'.
			String name = nameEdit.getText().toString().trim();
			if (!StringUtils.isValidName(name)) {
				ToastAlone.showToast(ChangeNameAct.this, "名字输入有误");
				return;
			}
			// savingName is volatile so the executor thread sees this main-thread write.
			savingName = name;
			ApplicationC.executor.execute(saveTask);
			break;
		}

	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}
	@Override
	public void afterTextChanged(Editable s) {
		TextView nameLength = (TextView) findViewById(R.id.tv_nameLength);
		String content = nameEdit.getText().toString();
		// The threshold counts untrimmed text, so two spaces enable the button and isValidName
		// decides on click.
		if (content.length() >= 2)
			saveButton.setEnabled(true);
		else
			saveButton.setEnabled(false);
		try {
			// Remaining is 10 minus the length, clamped at 0: 7 characters shows 3.
			int ml = maxNameLength - content.length();
			ml = ml < 0 ? 0 : ml;
			nameLength.setText(ml + "");
		} catch (Exception e) {
		}
		int color = Color.RED;
		if (!nameLength.getText().toString().equals("0")) {
			color = getResources().getColor(R.color.color_SubTitle_txt);
		}
		nameLength.setTextColor(color);
	}

	Runnable saveTask = new Runnable() {
		public void run() {
			// Copied once so the success message carries the value that was actually posted.
			final String value = savingName;
			Map<String, String> params = new HashMap<String, String>();
			params.put("xsid", AppSession.session.currentUser.getXsid());
			params.put("name", "t-name");
			params.put("value", value);

			String content = HttpClient.postForm(ServerUrls.getInstance().getSetUserInfoUrl(),params);
			if(TextUtils.isEmpty(content) || HttpClient.failResponse.equals(content)){
				handler.sendEmptyMessage(failCode);
				return;
			}
			try {
				JSONObject result = new JSONObject(content);
				if (!result.isNull("error"))
					handler.sendEmptyMessage(serverErrorCode);
				else {
					Message msg = new Message();
					msg.obj = value;
					msg.what = successCode;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// A JSON parse failure is reported with networkErrorCode, giving the same toast as
				// no reply.
				e.printStackTrace();
				handler.sendEmptyMessage(networkErrorCode);
			}
		}
	};
}
