/*
 * Supplies a send-panel plugin with a fixed text title and a drawable icon by overriding the two
 * PanelPluginFragment hooks.
 */
package com.dalsalix.messenger.message.sendpanel.plugins;

import android.graphics.drawable.Drawable;

import com.dalsalix.linyi.R;

public class HyperlinkPluginInteractFragment extends PanelPluginFragment {

    @Override
    public String getTitle() {
        return "超链接文本";
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(R.drawable.ic_app_panel_personal_card_normal);
    }
}
