/*
 * Lays out the chat's bottom bar (voice switch, input container, "more" button) over a hidden area
 * holding a four-column plugin grid. restoreState must run before bind on a fresh start: it adds
 * the input fragment and the plugin fragments and runs the transaction at once. That way bind can
 * find them right away. bind passes the jid to the input and rebuilds one grid entry per plugin
 * tag found. The more button and voice switch toggle the area, the keyboard and the activity's
 * record button.
 */
package com.dalsalix.messenger.message.sendpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.message.sendpanel.plugins.HyperlinkPluginInteractFragment;
import com.dalsalix.messenger.message.sendpanel.plugins.LocationPluginInteractFragment;
import com.dalsalix.messenger.message.sendpanel.plugins.PaymentPluginInteractFragment;
import com.dalsalix.messenger.message.sendpanel.plugins.PicturePluginInteractFragment;
import com.dalsalix.messenger.message.sendpanel.plugins.VideoPluginInteractFragment;

import unnamed.PanelPlugin;

/**
 * The bottom panel of a chat: a voice/keyboard switch, the text input (InputPanelFragment in
 * R.id.operation_panel) and a "more" area as tall as the soft keyboard, holding the grid of
 * plugins (fragments tagged "PanelPlugin:<index>"); tapping one hands it the chat's jid. In voice
 * mode the activity's record_btn takes the input's place.
 */
public class SendPanel extends LinearLayout {

    /**
     * Has the id R.id.operation_panel, which both restoreState and bind use to find the
     * InputPanelFragment.
     */
    private final FrameLayout operationPanel;
    private final FrameLayout morePanel;
    private final GridLayout pluginGrid;
    private boolean moreClick;
    private boolean keyboardUp;
    private boolean voiceMode;
    private int keyboardHeight;
    private String jid;

    public SendPanel(Context context) {
        this(context, null);
    }

    public SendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        ImageButton voice = new ImageButton(context);
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchVoiceMode(!voiceMode);
            }
        });
        bar.addView(voice);
        operationPanel = new FrameLayout(context);
        operationPanel.setId(R.id.operation_panel);
        bar.addView(operationPanel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton more = new ImageButton(context);
        more.setImageResource(android.R.drawable.ic_input_add);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the area. Opening it first sets moreClick and hides the
                // keyboard, so the area shows where the keyboard was.
                if (morePanel.getVisibility() == VISIBLE) {
                    hideMorePanel();
                } else {
                    moreClick = true;
                    hideKeyboard();
                    morePanel.setVisibility(VISIBLE);
                }
            }
        });
        bar.addView(more);
        addView(bar);
        morePanel = new FrameLayout(context);
        morePanel.setVisibility(GONE);
        // Its height starts as wrap content and is replaced by setKeyboardHeight.
        addView(morePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pluginGrid = new GridLayout(context);
        // Four columns, so the five plugins added in restoreState fill one row of four and one
        // entry on a second row.
        pluginGrid.setColumnCount(4);
        morePanel.addView(pluginGrid);
    }

    /**
     * Adds the input fragment on a fresh start; after a restore the framework has re-added it.
     */
    public void restoreState(Bundle savedInstanceState) {
        // After a restore, savedInstanceState is non-null and the framework has already re-added
        // the tagged fragments, so adding them again would make duplicates.
        if (savedInstanceState == null) {
            FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            Fragment[] plugins = {new PicturePluginInteractFragment(), new VideoPluginInteractFragment(),
                    new LocationPluginInteractFragment(), new PaymentPluginInteractFragment(), new HyperlinkPluginInteractFragment()};
            // The plugin fragments are added with no container. They show nothing in the panel,
            // and the grid entries built in bind stand for them.
            FragmentTransaction transaction = manager.beginTransaction().add(R.id.operation_panel, new InputPanelFragment());
            for (int i = 0; i < plugins.length; i++)
                transaction.add(plugins[i], "PanelPlugin:" + i);
            transaction.commit();
            // Runs the commit now instead of later, so findFragmentById and findFragmentByTag in a
            // following bind call already see the fragments.
            manager.executePendingTransactions();
        }
    }

    public void bind(String jid, boolean autoPlay) {
        this.jid = jid;
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        // This is null if restoreState has not yet added the input fragment. The jid is then only
        // kept in the field for the plugin entries.
        InputPanelFragment input = (InputPanelFragment) manager.findFragmentById(R.id.operation_panel);
        if (input != null)
            input.setJid(jid);
        // Clears the old entries first, so calling bind again for another chat does not pile up
        // duplicates.
        pluginGrid.removeAllViews();
        // The loop stops at the first index whose tag is missing or not a PanelPlugin. With tags 0
        // to 4 present, it ends when it reaches tag 5 and has built five entries.
        for (int i = 0; manager.findFragmentByTag("PanelPlugin:" + i) instanceof PanelPlugin; i++) {
            final PanelPlugin plugin = (PanelPlugin) manager.findFragmentByTag("PanelPlugin:" + i);
            plugin.setPosition(i);
            TextView entry = new TextView(getContext());
            entry.setText(plugin.getTitle());
            entry.setCompoundDrawablesWithIntrinsicBounds(null, plugin.getIcon(), null, null);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMorePanel();
                    // Reads the field when tapped rather than the bind argument, so a later bind
                    // for another chat redirects existing entries too. The tap closes the area
                    // before the plugin acts.
                    plugin.setJid(SendPanel.this.jid, false);
                }
            });
            pluginGrid.addView(entry);
        }
    }

    public void setMoreClick(boolean moreClick) {
        this.moreClick = moreClick;
    }

    public boolean getMoreClick() {
        return moreClick;
    }

    /**
     * Stores the height for setVisibility and makes the area exactly that tall. It must run after
     * the constructor has given morePanel layout params.
     */
    public void setKeyboardHeight(int height) {
        this.keyboardHeight = height;
        ViewGroup.LayoutParams params = morePanel.getLayoutParams();
        params.height = height;
        morePanel.setLayoutParams(params);
    }

    /**
     * Shows or hides the more area: it stands in for the keyboard while the keyboard is up.
     */
    public void setVisibility(boolean visible) {
        // Never makes the area VISIBLE. When asked to show it and a keyboard height is known, it
        // becomes INVISIBLE, keeping its height in the layout while drawing nothing. In every
        // other case it is GONE.
        morePanel.setVisibility(visible && keyboardHeight > 0 ? INVISIBLE : GONE);
    }

    public void setKeyboardUp(boolean keyboardUp) {
        this.keyboardUp = keyboardUp;
    }

    public void hideMorePanel() {
        morePanel.setVisibility(GONE);
    }

    private void switchVoiceMode(boolean voice) {
        voiceMode = voice;
        // The record button is looked up in the hosting activity. If the activity has none, only
        // the input panel is toggled.
        View recordButton = ((Activity) getContext()).findViewById(R.id.record_btn);
        if (recordButton != null)
            recordButton.setVisibility(voice ? VISIBLE : GONE);
        operationPanel.setVisibility(voice ? GONE : VISIBLE);
        // Entering voice mode also hides the keyboard and the area. Leaving it just shows the
        // input again, without reopening either one.
        if (voice) {
            hideKeyboard();
            hideMorePanel();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this panel's window token, so it works only while the panel is attached to a
        // window.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
