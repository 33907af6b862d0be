/*
 * Peer layout for personal card messages. It reuses all loading, naming and event handling from
 * PeerInfoLayout but binds to the card-specific avatar and name views through the overridden
 * getters, so every inherited refresh path writes into those views.
 */
package com.dalsalix.messenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import unnamed.ContactInfo2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VCardEvent;

public class PersonalCardInfoLayout extends PeerInfoLayout {
    public PersonalCardInfoLayout(Context context) {
        super(context);
    }

    public PersonalCardInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PersonalCardInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getAvatar() {
        // Throws IllegalStateException if the card avatar view is missing, whereas the name getter
        // below may return null instead.
        if (avatar == null) {
            avatar = (ImageView) findViewById(R.id.personal_card_message_avatar);
        }
        if (avatar == null) {
            throw new IllegalStateException("Must have an ImageView with id avatar");
        }
        return avatar;
    }

    @Override
    public TextView getName() {
        if (name == null) {
            name = (TextView) findViewById(R.id.personal_card_message_name);
        }
        return name;
    }

    /**
     * Same filtering as the parent handler: only updates whose contact jid equals the current jid
     * trigger a full name and avatar refresh.
     */
    @Override
    @Subscribe
    public void vCardUpdated(VCardEvent.Update event) {
        ContactInfo2 contact = event.contact;
        if (contact == null || jid == null || !jid.equals(contact.jid)) {
            return;
        }
        doRefreshVCard(contact, true);
    }
}
