/*
 * Builds a one-row text box and send button, and turns the box's text into a markup-text record
 * for the chat jid. The jid comes from setJid, or from the "jid" argument when setJid was not
 * called first. insertMention puts the mention's text into the box and records which jid it stands
 * for. sendText then lists, in "atIDs", only the mentioned jids whose text is still in the box. It
 * clears the box and the mentions, and sends the record on a new thread.
 */
package com.dalsalix.messenger.message.sendpanel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The text input of the send panel (in R.id.operation_panel): a text box and a send button. An
 * @mention keeps its jid while its text stays in the box.
 */
public class InputPanelFragment extends Fragment {

    private EditText input;
    private String jid;
    /**
     * Keyed by the inserted text, so inserting the same text twice keeps only the later jid. The
     * LinkedHashMap keeps insertion order, which becomes the order of the ids in atIDs.
     */
    private final Map<String, String> mentions = new LinkedHashMap<String, String>();

    public static InputPanelFragment newInstance(String jid) {
        InputPanelFragment fragment = new InputPanelFragment();
        Bundle args = new Bundle();
        args.putString("jid", jid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A jid given through setJid before the view is built wins over the argument. A fragment
        // made with the no-argument constructor gets its jid only from setJid.
        if (jid == null && getArguments() != null)
            jid = getArguments().getString("jid");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getActivity());
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton send = new ImageButton(getActivity());
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        layout.addView(send);
        return layout;
    }

    /**
     * Inserts shown (e.g. "@name ") at the cursor and remembers the jid for the mention.
     */
    public void insertMention(String shown, String name, String jid) {
        if (input == null)
            return;
        // getSelectionStart returns -1 when the box has no cursor, so the text then goes in at
        // position 0.
        int start = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(start, shown);
        mentions.put(shown, jid);
    }

    private void sendText() {
        String text = input.getText().toString();
        // Blank or whitespace-only text, or a missing jid, returns without touching the box or the
        // remembered mentions.
        if (TextUtils.isEmpty(text.trim()) || TextUtils.isEmpty(jid))
            return;
        final MessageRecord record = new MessageRecord();
        record.to = jid;
        record.contentType = "text/markup";
        record.body = text;
        record.params = new HashMap<String, String>();
        StringBuilder atIDs = new StringBuilder();
        for (Map.Entry<String, String> mention : mentions.entrySet()) {
            // A mention counts only if its exact inserted text is still in the message. For
            // example, with "@Ann "→a then "@Bo "→b remembered and only "@Bo " left in the text,
            // atIDs is "b". With both left it is "a,b".
            if (text.contains(mention.getKey())) {
                if (atIDs.length() > 0)
                    atIDs.append(",");
                atIDs.append(mention.getValue());
            }
        }
        if (atIDs.length() > 0)
            record.params.put("atIDs", atIDs.toString());
        // The mentions are cleared even for entries whose text was deleted, so the next message
        // starts with none.
        mentions.clear();
        input.setText("");
        // The box is already empty and the record is complete before the thread starts, so the UI
        // never waits on the send.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageSender.send(record);
            }
        }).start();
    }
}
