/*
 * Lists the invites (messages with body type 406) from the local message table as text lines,
 * newest first. onCreate builds the list directly from loadInvites, which queries the database and
 * closes the cursor before returning.
 */
package com.dalsalix.messenger.ui.invites;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsalix.messenger.ui.BaseAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactCache;
import unnamed.DbManager;

/**
 * The verification messages (invites, body type 406) received by the signed-in user, newest
 * first, read from the local message table.
 */
public class InvitesAct extends BaseAct {

    /**
     * The body type matched in the query.
     */
    private static final int INVITE_BODY_TYPE = 406;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证消息");
        ListView listView = new ListView(this);
        setContentView(listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loadInvites()));
    }

    private List<String> loadInvites() {
        List<String> items = new ArrayList<String>();
        // Before the database is ready the list is empty.
        if (!DbManager.isReady()) {
            return items;
        }
        Cursor cursor = DbManager.conversationDao.getReadableDatabase().rawQuery(
                "SELECT srcid, text FROM IMEMessagePacket WHERE bodytype=? ORDER BY cts DESC",
                new String[]{String.valueOf(INVITE_BODY_TYPE)});
        try {
            while (cursor.moveToNext()) {
                String srcid = cursor.getString(0);
                String text = cursor.getString(1);
                String name = ContactCache.getInstance().getDisplayName(srcid);
                // The sender's display name falls back to the raw srcid, and the text follows
                // after a full-width colon only if present, e.g. "Amy：hello" or just "Amy".
                items.add((TextUtils.isEmpty(name) ? srcid : name) + (TextUtils.isEmpty(text) ? "" : "：" + text));
            }
        } finally {
            // The cursor is closed even when the display-name lookup throws.
            cursor.close();
        }
        return items;
    }
}
