/*
 * Activity offering three ways to add a friend: account search, showing the user's own QR code,
 * and scanning a code. onCreate inflates the layout and makes the title bar's back button finish.
 * It shows the account part of the signed-in user's JID only when that JID is non-empty. It then
 * registers this activity as the click listener of the three rows, and onClick dispatches on their
 * view ids.
 */
package com.dalsalix.messenger.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseAct;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.CompanionListPresenter;
import unnamed.QrCodeLauncher;
import unnamed.StringUtils;

/**
 * 加好友时的选择方式的界面
 */
public class MultiAddFriendAct extends BaseAct implements View.OnClickListener{

	private TitleBarLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_multiadd);
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String jid = AppSession.session.currentUser.userBuilder.getJid();
		if(!TextUtils.isEmpty(jid)){
			((TextView)findViewById(R.id.tv_my_account)).setText(StringUtils.getAccountFromJid(jid));
		}
		bindClickListeners();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.Relayout_account_add){  //账号搜索
			// Opens the search screen in account mode with no "more" type and no preset keyword,
			// so the user types the query and submits it from the keyboard.
			SearchForAllAct.startSearchWithKey(this, SearchForAllAct.ACCOUNT_SEARCH,
					CompanionListPresenter.TYPE_NONE, null);
		} else if(id == R.id.Lilayout_account_my){  //我的账号
			QrCodeLauncher.getInstance().openMyQrCode(this);
		} else if(id == R.id.Relayout_scan_add){  //扫一扫添加
			QrCodeLauncher.getInstance().openScanner(this);
		}
	}

	private void bindClickListeners(){
		findViewById(R.id.Relayout_account_add).setOnClickListener(this);
		findViewById(R.id.Lilayout_account_my).setOnClickListener(this);
		findViewById(R.id.Relayout_scan_add).setOnClickListener(this);
	}
}
