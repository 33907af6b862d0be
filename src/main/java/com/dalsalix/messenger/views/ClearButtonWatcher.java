package com.dalsalix.messenger.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear button while the edit text has text and hides it when the text is empty.
 */
public class ClearButtonWatcher implements TextWatcher {
    private EditText editText;
    private View clearButton;

    public ClearButtonWatcher(EditText editText, View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
