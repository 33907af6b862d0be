/*
 * Screen for editing a friend's remark name, taking the current name and the friend's jid from the
 * intent extras "markName" and "jid". Saving builds a SetRemarkNameRequest and posts it through
 * AccountHolder.getCurrent(); this activity also subscribes to that request type and, when one
 * arrives, runs SetRemarkNameTask on ApplicationC.executor, and a SetRemarkNameResponse closes the
 * screen.
 */
package com.dalsalix.messenger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.widget.LeftBackRightTextTitleBar;

import unnamed.AccountHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SetRemarkNameRequest;
import unnamed.SetRemarkNameResponse;

public class SetMarkNameAct extends BaseAct implements View.OnClickListener {

    private LeftBackRightTextTitleBar titleBar;
    private EditText markNameInput;
    private Button saveButton;
    private String markName = null;
    private String friendJid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new LeftBackRightTextTitleBar(this);
        titleBar.onRreActivityLayout();
        setContentView(R.layout.act_set_markname);
        titleBar.onPostActivityLayout();
        titleBar.setTitle("备注名称");
        titleBar.showBackButton();
        titleBar.hideImageButton();
        titleBar.setOnBackClickListener(new BackClickListener(this));
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        markName = intent.getStringExtra("markName");
        // Either extra may be absent; friendJid then stays null and is sent as such.
        friendJid = intent.getStringExtra("jid");
        markNameInput = (EditText) findViewById(R.id.et_inputMarkName);

        saveButton = (Button) findViewById(R.id.btn_save_markname);
        saveButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(markName)) {
            markNameInput.setText(markName);
            // Places the cursor after the prefilled name.
            markNameInput.setSelection(markName.length());
        }

        // The 10-character limit is set after the prefill, so a longer saved name stays as loaded
        // and only later edits are limited.
        InputFilter[] filters = {new InputFilter.LengthFilter(10)};
        markNameInput.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_markname: {
                // The text is sent as typed, including an empty string.
                String markname = markNameInput.getText().toString();
                SetRemarkNameRequest setUserRemarkNameRequest = new SetRemarkNameRequest();
                setUserRemarkNameRequest.friendJid = friendJid;
                setUserRemarkNameRequest.remarkName = markname;
                AccountHolder.getCurrent().post(setUserRemarkNameRequest);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void setUserRemarkName(final SetRemarkNameRequest setUserRemarkNameRequest) {
        // Runs the task on ApplicationC.executor rather than inside this callback.
        ApplicationC.executor.execute(new SetRemarkNameTask(this, setUserRemarkNameRequest));
    }

    @Subscribe
    public void setRemarkSuccess(SetRemarkNameResponse setUserRemarkNameResponse) {
        // Any response finishes the screen; its contents are not checked.
        finish();
    }
}
