/*
 * Lets the user search for users to add. onCreate sets up a title bar around setContentView and
 * then calls initViews. initViews creates the loading dialog and result adapter and attaches the
 * text watcher and editor action listener. searchUser hides the list, shows the dialog and hands a
 * SearchUserTask carrying the handler and keyword to the shared executor. If that hand-off throws,
 * the dialog is dismissed and "无结果" is shown.
 */
package com.dalsalix.messenger.ui.invites;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.BackClickListener;
import com.dalsalix.messenger.widget.LeftBackRightImageTitleBar;

import unnamed.DialogUtils;
import unnamed.SearchUserTask;

public class SearchToAddAct extends BaseAct implements View.OnClickListener {

    private EditText searchInput;

    Dialog loadingDialog;

    ListView resultList;
    TextView emptyView;

    ImageView clearButton;

    /**
     * Created when the field is initialised, before onCreate runs, and only attached to the input
     * in initViews.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    Handler handler = new SearchResultHandler(this);

    private void initViews() {
        // Kept in a field so searchUser can show it and the failure path can dismiss it.
        loadingDialog = DialogUtils.showLoadingDialog(this, "正在拼命加载中");
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.list_search_res);
        SearchResultAdapter adapter = new SearchResultAdapter(getApplicationContext());
        resultList.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        emptyView.setText("");
        searchInput = (EditText) findViewById(R.id.et_search_text);
        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        searchInput.setHint(getString(R.string.hint_search_user));
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * The keyword must not be null because trim is called on it. Whitespace-only input such as "
     * " returns without touching the dialog or the list.
     */
    final void searchUser(String keyword) {
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        loadingDialog.show();
        resultList.setVisibility(View.GONE);
        try {
            // Results reach the UI only through handler, which the task receives. This line runs
            // on the calling thread and can throw if the executor refuses the task.
            ApplicationC.executor.execute(new SearchUserTask(handler, keyword));
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("无结果");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                // Setting null text leaves the field empty, and the registered text watcher is
                // notified.
                searchInput.setText(null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeftBackRightImageTitleBar mTitleBar = new LeftBackRightImageTitleBar(this);
        // The title bar needs onRreActivityLayout before setContentView and onPostActivityLayout
        // after it. Its setters are only called once both have run.
        mTitleBar.onRreActivityLayout();
        setContentView(R.layout.act_searchtoadd);

        mTitleBar.onPostActivityLayout();
        mTitleBar.hideImageButton();
        mTitleBar.setTitle("搜索添加");
        mTitleBar.setOnBackClickListener(new BackClickListener(this));
        initViews();
    }
}
