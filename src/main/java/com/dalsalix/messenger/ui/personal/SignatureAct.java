/*
 * Edits the personal signature and caps it at 50 characters. The watcher remembers the text before
 * every change. After the change, if the text is longer than 50 characters, it restores the
 * remembered text and shows a toast; the counter shows the characters remaining and turns red at
 * zero. The title bar's right action replaces newlines with spaces and shows a toast when
 * StringUtils rejects the result.
 */
package com.dalsalix.messenger.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.ClickTracker;
import unnamed.StringUtils;

public class SignatureAct extends BaseAct implements TextWatcher {

    TitleBarLayout titleBar;
    private EditText input;
    /**
     * Text just before the latest edit, set in beforeTextChanged and used to undo an edit that
     * goes over the limit.
     */
    private String inputStr;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // keep the text before the change so it can be restored when too long
        inputStr = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        TextView descriptionLength = (TextView) findViewById(R.id.description_length);
        EditText descriptionText = (EditText) findViewById(R.id.description);
        // Remaining characters; a negative value means the edit went past 50.
        int textLength = 50 - descriptionText.getText().toString().length();

        // For example, a 48-character text plus a 5-character paste gives 53, so the remaining
        // count is -3; the 48-character text is put back and the counter shows 2. Restoring
        // through setText fires this watcher again, and that second pass sees a valid length.
        if (textLength < 0) {
            descriptionLength.setText("" + (50 - inputStr.length()));
            input.setText(inputStr);

            String signatureInput = getString(R.string.personal_max_signature_input, 50);
            ToastAlone.showToast(getApplicationContext(), signatureInput);
        } else
            descriptionLength.setText("" + textLength);

        // The counter is red only when exactly 0 remain; any positive count uses the normal grey.
        int color = descriptionLength.getText().toString().equals("0") ? 0xFFFF0000 : getResources().getColor(R.color.color_999999);
        descriptionLength.setTextColor(color);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.act_signature);

        titleBar = findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(SignatureAct.class.getSimpleName(), v);
                finish();
            }
        });
        input = (EditText) findViewById(R.id.description);
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(SignatureAct.class.getSimpleName(), v);

                EditText descriptionText = (EditText) findViewById(R.id.description);
                String newSignature = descriptionText.getText().toString().replace('\n', ' ');

                if (!StringUtils.isValidSignature(newSignature)) {
                    ToastAlone.showToast(SignatureAct.this, "不支持该签名");
                }
            }
        });
        input.addTextChangedListener(this);
    }
}
