/*
 * Shows a search box above a list of local users. initViews hands this activity to a non-checkable
 * adapter without section headers, an item click listener and a text watcher. showResults and
 * showMessage switch the screen between the result list and the empty-state text. The cancel
 * button closes the screen with a fade transition, and the clear button empties the input.
 */
package com.dalsalix.messenger.ui.group.addmember;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;

import java.util.ArrayList;

import unnamed.LocalUser;

/**
 * 查找本地成员或联系人
 */
public class SearchLocalUserAct extends BaseAct implements View.OnClickListener {
    private TextView cancelView;
    private EditText searchInput;
    private ImageView clearButton;
    private ListView resultList;
    private TextView emptyView;

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchInput = (EditText) findViewById(R.id.et_search_text);
        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        resultList = (ListView) findViewById(R.id.listview_local);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // The adapter is built on the application context. showResults gets it back from the list
        // with a cast, so whatever is set here must stay a LocalUserAdapter.
        LocalUserAdapter adapter = new LocalUserAdapter(getApplicationContext());
        adapter.setCheckable(false);
        adapter.setShowSectionHeaders(false);
        resultList.setAdapter(adapter);

        resultList.setOnItemClickListener(new LocalUserItemClickListener(this));
        searchInput.addTextChangedListener(new LocalSearchTextWatcher(this));
    }

    /**
     * Hides the list and shows the message in its place. showResults uses it when there is nothing
     * to list.
     */
    public void showMessage(String message) {
        resultList.setVisibility(View.GONE);
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);

    }

    /**
     * The list is shown when either list has at least one entry. For example, an empty results
     * list with one member still shows the list. Both lists null or empty gives the "无结果" message
     * instead.
     */
    public void showResults(ArrayList<LocalUser> results, ArrayList<LocalUser> member) {
        if ((results != null && results.size() > 0) || (member != null && member.size() > 0)) {
            resultList.setVisibility(View.VISIBLE);
            LocalUserAdapter adapter = (LocalUserAdapter) resultList.getAdapter();
            adapter.setData(results, member);
            emptyView.setVisibility(View.GONE);
        } else {
            showMessage("无结果");
        }
    }

    private final int initialState = 0;
    Handler handler = new LocalSearchHandler(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing screen fades out instead of using the
        // default animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.iv_search_clear:
                // Setting empty text counts as a text change, so the watcher added in initViews is
                // notified.
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_search_local);
        initViews();
    }
}
