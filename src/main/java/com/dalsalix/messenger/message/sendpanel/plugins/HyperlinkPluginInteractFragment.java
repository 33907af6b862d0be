package com.dalsalix.messenger.message.sendpanel.plugins;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseFrag;

import unnamed.PanelPlugin;

/**
 * Send-panel plugin that supplies a title and icon and keeps the target jid across fragment
 * recreation.
 */
public class HyperlinkPluginInteractFragment extends BaseFrag implements
        PanelPlugin {

    protected String jid;
    private int position;

    @Override
    public String getTitle() {
        return "超链接文本";
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(R.drawable.ic_app_panel_personal_card_normal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the jid saved under "rpc_jid". Without that key, jid keeps the value from
        // setJid, or null.
        if (savedInstanceState != null && savedInstanceState.containsKey("rpc_jid")) {
            jid = savedInstanceState.getString("rpc_jid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is written only for a non-null jid, so onCreate's containsKey check decides
        // whether anything is restored.
        if (jid != null) {
            outState.putString("rpc_jid", jid);
        }
        super.onSaveInstanceState(outState);
    }
}
