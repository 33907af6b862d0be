package com.dalsalix.messenger.message.sendpanel.plugins;

import android.os.Bundle;

import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.ui.BaseFrag;

import unnamed.PanelPlugin;

/**
 * Base of the send panel's plugins: keeps the target jid from setJid across fragment recreation,
 * and the plugin's position in the panel.
 */
public abstract class PanelPluginFragment extends BaseFrag implements PanelPlugin {

    protected String jid;
    private int position;

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
    }

    /** Sends the record on a new thread, since sending uploads and waits for the server. */
    protected void send(final MessageRecord record) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageSender.send(record);
            }
        }).start();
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
