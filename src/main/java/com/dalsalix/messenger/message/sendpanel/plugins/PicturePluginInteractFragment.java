/*
 * Grid entry for pictures. When a chat is chosen, it opens ImagePickActivity and waits for the
 * result. The result's EXTRA_STREAM list holds the picked files. For each file it reads only the
 * image size and sends an "image/url" record to the stored jid with the file path, width and
 * height. Each record goes out on its own thread through the base class's send.
 */
package com.dalsalix.messenger.message.sendpanel.plugins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dalsalix.messenger.imagepicker.ImagePickActivity;
import com.dalsalix.messenger.message.MessageRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picture plugin: choosing a chat through setJid opens the image picker; each picture it hands
 * back is sent to that chat as an image message.
 */
public class PicturePluginInteractFragment extends PanelPluginFragment {

    private static final int REQUEST_PICK = 1;

    @Override
    public String getTitle() {
        return "图片";
    }

    @Override
    public void setJid(String jid, boolean hasWorkGroup) {
        this.jid = jid;
        // The request code lets onActivityResult ignore results from other requests. The extra
        // passes 9 under "choose_photo_num".
        startActivityForResult(new Intent(getActivity(), ImagePickActivity.class).putExtra("choose_photo_num", 9), REQUEST_PICK);
    }

    @Override
    public Drawable getIcon() {
        return getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or a missing intent sends nothing.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> pictures = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (pictures == null) {
            return;
        }
        for (Uri picture : pictures) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. If
            // the file cannot be decoded these stay -1, and the max below turns that into "0".
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picture.getPath(), bounds);
            final MessageRecord record = new MessageRecord();
            // Uses the jid stored when the picker was opened, which the base class saves across
            // recreation while the picker is showing.
            record.to = jid;
            record.contentType = "image/url";
            record.params = new HashMap<String, String>();
            record.params.put("file_path", picture.getPath());
            record.params.put("width", String.valueOf(Math.max(bounds.outWidth, 0)));
            record.params.put("height", String.valueOf(Math.max(bounds.outHeight, 0)));
            // Each picture is sent on a separate thread, so the order in which pictures are sent
            // is not fixed by the loop order.
            send(record);
        }
    }
}
