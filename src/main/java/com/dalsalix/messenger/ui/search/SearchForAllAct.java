/*
 * Search screen for contacts, groups or accounts, chosen by the search_modle extra.
 * CompanionListPresenter does the lookup and calls back onSearchResult. onCreate reads the mode
 * and "more" type, creates the presenter, and picks AccountSearchAdapter for ACCOUNT_SEARCH or
 * RosterSearchAdapter otherwise. It binds listeners before applying any preset key, so outside
 * account mode the text watcher runs the first search. Results are written straight into the
 * adapter's public list; top-level roster results are cut to a few contacts and groups plus "more"
 * rows. Picks made in nested searches return through onActivityResult, and onDestroy disposes the
 * presenter.
 */
package com.dalsalix.messenger.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.messenger.ui.BaseFragmentAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.CompanionListPresenter;
import unnamed.ClickTracker;
import unnamed.ContactItem;
import unnamed.ContactSearchContract;
import unnamed.MessageSentEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserSyncService;

/**
 * 搜索所有联系人
 */
public class SearchForAllAct extends BaseFragmentAct implements ContactSearchContract.Callback,View.OnClickListener{
	private EditText searchInput;
	private ImageView clearButton;
	private ListView resultList;
	private CompanionListPresenter controller;
	private int searchMode = LIST_ALL;
	/**
	 * Modes 1 and 2 make RosterSearchAdapter return a tapped JID as the result instead of opening
	 * it.
	 */
	private static final int LIST_ALL = 0;
	static final int LIST_USERONLY = 1;
	static final int LIST_GROUPONLY = 2;
	/**
	 * From the "more" extra; TYPE_NONE marks the top-level search, the only one whose results are
	 * shortened.
	 */
	private int moreType = 0;
	public static final int ACCOUNT_SEARCH = 3;

	/**
	 * For pickers: with LIST_USERONLY or LIST_GROUPONLY, a tapped row comes back to requestCode
	 * with a "jid" extra.
	 */
	public static void startSearch(Activity fromActivity, int searchModel, int requestCode) {
		Intent intent = new Intent(fromActivity, SearchForAllAct.class);
		intent.putExtra("search_modle", searchModel);
		fromActivity.startActivityForResult(intent, requestCode);
	}

	public static void startSearchWithKey(Activity fromActivity, int searchModel, int type,
	                                      String key) {
		Intent intent = new Intent(fromActivity, SearchForAllAct.class);
		intent.putExtra("search_modle", searchModel);
		intent.putExtra("more", type);
		if(!TextUtils.isEmpty(key)){
			intent.putExtra("key", key);
		}
		// 3076 is the code onActivityResult looks for. When a child search started with it
		// returns without cancelling, this screen also closes with RESULT_OK and the child's data, so a pick made in
		// a "more" search reaches the first caller.
		fromActivity.startActivityForResult(intent, 3076);
	}

	/**
	 * ACCOUNT_SEARCH gets the account hint and the roster modes get the general hint; an unknown
	 * mode returns early and keeps the layout's hint.
	 */
	private void updateHint() {
		int hintId = R.string.hint_search_all;
		switch (searchMode) {
		case LIST_ALL:
		case LIST_USERONLY:
		case LIST_GROUPONLY:
			hintId = R.string.hint_search_all;
			break;
		case ACCOUNT_SEARCH:
			hintId = R.string.hint_search_mobile_account;
			break;
		default:
			return;
		}
		searchInput.setHint(hintId);
	}

	/**
	 * Whitespace-only input is dropped after trimming, so the presenter never gets an empty key.
	 */
	private void doSearch() {
		String key = searchInput.getText().toString().trim();

		if (TextUtils.isEmpty(key)) {
			return;
		}
		controller.loadContacts(key, searchMode, moreType);
	}

	@Subscribe
	public void AddUserRequestSuccess(MessageSentEvent event) {

		ToastAlone.showToast(this, "好友请求已成功发送！");
	}

	/**
	 * 接收联系人列表变化
	 */
	@Override
	public void onSearchResult(List<ContactItem> contacts) {
		if (resultList.getAdapter() != null) {
			if (resultList.getAdapter() instanceof RosterSearchAdapter) {

				RosterSearchAdapter ita = (RosterSearchAdapter) resultList.getAdapter();
				// Shortening applies only to the top-level search and only when the last result is
				// a group. Contacts and groups go to separate lists. Each list keeps its first
				// four items, turns its fifth into a "more" placeholder and drops the rest.
				if (contacts != null && contacts.size() > 0 &&
						contacts.get(contacts.size() - 1).isGroup == true
						&& moreType == CompanionListPresenter.TYPE_NONE) {
					List<ContactItem> shorfrs = new ArrayList<>();
					List<ContactItem> longfrs = new ArrayList<>();
					for (int i = 0; i < contacts.size(); i++) {
						ContactItem f = contacts.get(i);
						if (f.isGroup) {
							// Example: seven groups keep groups 1 to 4 and replace the fifth with
							// "more_group". Groups 6 and 7 are skipped because the list already
							// holds five.
							if (longfrs.size() == 4) {
								f = new ContactItem();
								f.isGroup = true;
								f.jid = "more_group";
								f.name = "更多群聊";
							} else if (longfrs.size() > 4) {
								continue;
							}
							longfrs.add(f);
						} else {
							if (shorfrs.size() == 4) {
								f = new ContactItem();
								f.isGroup = false;
								f.jid = "more_user";
								f.name = "更多联系人";
							} else if (shorfrs.size() > 4) {
								continue;
							}
							shorfrs.add(f);
						}
					}
					// Contacts come before groups, so RosterSearchAdapter's header check sees a
					// single switch from contacts to groups.
					List<ContactItem> list = new ArrayList<>();
					list.addAll(shorfrs);
					list.addAll(longfrs);
					ita.items = list;
				} else {
					ita.items = contacts;
				}
				// Stored so a tapped "more" row can reopen the search with the same text.
				ita.setKeyword(searchInput.getText().toString().trim());
				ita.notifyDataSetChanged();
			} else if (resultList.getAdapter() instanceof AccountSearchAdapter) {
				AccountSearchAdapter ita = (AccountSearchAdapter) resultList.getAdapter();
				ita.results = contacts;
				ita.notifyDataSetChanged();
			}

		}
		// Null, sent when the input is cleared, sets the roster list to null, which getCount reads
		// as zero rows, and hides the message. Only an empty list shows it.
		if (contacts != null && contacts.size() == 0) {
			findViewById(R.id.tv_search_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_search_empty).setVisibility(View.GONE);
		}
	}
	
	public void clearInput(){
		searchInput.setText("");
	}
	
	void bindListeners(){
		clearButton.setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		
        searchInput.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start,int before, int count) {
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
	        }
	        @Override
	        public void afterTextChanged(Editable s) {
				// Non-empty text shows the clear button and, outside account mode, searches on
				// every change; account search waits for the keyboard's search action.
				if(s != null && s.length() != 0){
					if(clearButton.getVisibility() != View.VISIBLE)
						clearButton.setVisibility(View.VISIBLE);
					if (searchMode != ACCOUNT_SEARCH) {
						doSearch();
					}

				}else{
					if(clearButton.getVisibility() != View.INVISIBLE)
						clearButton.setVisibility(View.INVISIBLE);
					// Empty text clears the results through the normal result path.
					onSearchResult(null);
				}
	        }
        });
        
        // Returning true marks every editor action as handled; only IME_ACTION_SEARCH starts a
        // search.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            switch(actionId){
	            case EditorInfo.IME_ACTION_SEARCH:
	    			doSearch();
	            }
				return true;
	        }
        });

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On these codes, the message built from the returned jid and msg4send extras is sent on a
		// new thread, off the main thread.
		if (requestCode == 2004 && 
				resultCode == 2003) {
			if (data != null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						new UserSyncService().sendMessage(
								data.getStringExtra("jid"),
								data.getStringExtra("msg4send"));

					}
				}).start();
			}
		}else if(requestCode == 3076 && resultCode != Activity.RESULT_CANCELED){
			this.setResult(Activity.RESULT_OK, data);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		ClickTracker.onClick("SearchForAllAct",  v);
		int id = v.getId();
		// include_back is only clickable in "more" searches, where onCreate registers this
		// listener.
		if(id == R.id.include_back ||
				id == R.id.tv_cancel)
			finish();
		else if(id == R.id.iv_search_clear)
			clearInput();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_all_search);
		searchMode = getIntent().getIntExtra("search_modle", LIST_ALL);
		moreType = getIntent().getIntExtra("more", CompanionListPresenter.TYPE_NONE);
		// Only nested "more" searches show a back control; the top-level screen uses the cancel
		// text.
		if(moreType != CompanionListPresenter.TYPE_NONE){
			findViewById(R.id.include_back).setVisibility(View.VISIBLE);
			findViewById(R.id.include_back).setOnClickListener(this);
		}else{
			findViewById(R.id.include_back).setVisibility(View.GONE);
		}
		controller = new CompanionListPresenter(this);

		searchInput = (EditText) findViewById(R.id.et_search_text);
		resultList = (ListView) findViewById(R.id.list_search_roster_result);
		BaseAdapter adapter = searchMode == ACCOUNT_SEARCH ? new AccountSearchAdapter(this) : new RosterSearchAdapter(
				this,searchMode,moreType);
		resultList.setAdapter(adapter);
		clearButton = (ImageView) findViewById(R.id.iv_search_clear);
		updateHint();
		bindListeners();
		// Setting the key runs the text watcher bound just above, which searches at once outside
		// account mode. The cursor is then moved to the end.
		if(getIntent().hasExtra("key")){
			String key = getIntent().getStringExtra("key");
			if(!TextUtils.isEmpty(key)){
				searchInput.setText(key);
				searchInput.setSelection(key.length());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy before onCreate created the presenter.
		if(controller != null)
			controller.dispose();
		super.onDestroy();
	}
}
