package com.dalsalix.messenger.ui.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.widget.PeerInfoLayout;

/**
 * The views of one item_simple_peerinfo row: section titles, the peer, dividers and arrow.
 */
public class PeerViewHolder {
    public TextView catalog;
    public TextView catalogSub;
    public PeerInfoLayout peerInfo;
    public View lineSub;
    public View lineSubMatch;
    public ImageView arrow;
}
