/*
 * Shows and edits the current user's profile card. onStart shows the cached card for the user's
 * jid, if there is one, and asks ContactCache to reload it. Reloaded cards arrive as VCardEvent
 * payloads and are shown only when their jid matches the current user. The rows open the gender
 * dialog, the name editor, the avatar editor or the QR screen. A chosen gender is posted to the
 * server on the shared executor, and genderHandler reports the outcome and triggers a reload on
 * success.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.personal.AvatarEditorAct;
import com.dalsalix.messenger.ui.group.EditTextContextAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSession;
import unnamed.ClickTracker;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.GenderChooseDialog;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.StringUtils;
import unnamed.ServerUrls;
import org.greenrobot.eventbus.Subscribe;
import unnamed.VCardEvent;

/**
 * 个人名片主页
 */

public class VCardEditorAct extends BaseAct implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameText;
    private TextView imeNoText;
    private TextView departmentText;
    private TextView genderText;
    private TextView registerTimeText;

    private TitleBarLayout titleBar;
    /**
     * Last card shown by showVCard; it is null until one arrives, and the name and avatar rows do
     * nothing while it is null.
     */
    private ContactInfo2 vCard;

    private final int genderSavedMessage = 1;
    private final int genderSaveFailedMessage = 2;
    private final int genderSaveErrorMessage = 3;

    /**
     * Created while the activity is constructed on the main thread, so results that saveGender's
     * worker sends are handled there. Success shows a toast and reloads the card; both failure
     * codes show the same failure toast.
     */
    Handler genderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case genderSavedMessage:
                    ToastAlone.showToast(VCardEditorAct.this, "保存性别成功");
                    refreshVCard();
                    break;
                case genderSaveFailedMessage:
                case genderSaveErrorMessage:
                    ToastAlone.showToast(VCardEditorAct.this, "保存性别失败");
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        ClickTracker.onClick(VCardEditorAct.class.getSimpleName(), v);

        switch (v.getId()) {
            case R.id.view_gender:
                final GenderChooseDialog dialog = new GenderChooseDialog(this, R.style.DownToUpSlideDialog);
                dialog.setOnGenderChosenListener(new GenderChooseDialog.OnGenderChosenListener() {
                    @Override
                    public void onGenderChosen(String gender) {
                        saveGender(gender);
                    }
                });

                dialog.show();
                break;
            case R.id.view_name:
                // The name editor is given the current name, so it opens only once a card has been
                // shown.
                if (this.vCard != null) {
                    EditTextContextAct.start(this, vCard.name, 10, 2);
                }
                break;

            case R.id.view_avator:
                if (vCard == null) {
                    return;
                }

                Intent intent = new Intent(this, AvatarEditorAct.class);
                // Passes both the full photo URL and the thumbnail URL of the shown card to the
                // avatar editor.
                intent.putExtra("photo_url", vCard.photoUrl);
                intent.putExtra("thumbnail_url", vCard.thumbnailUrl);
                startActivity(intent);
                break;

            case R.id.view_qr:
                startActivity(new Intent(this, PersonalQRcodeAct.class));
                break;
        }
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_photo);
        nameText = (TextView) findViewById(R.id.tv_name);
        imeNoText = (TextView) findViewById(R.id.tv_imeNo);
        departmentText = (TextView) findViewById(R.id.department);
        genderText = (TextView) findViewById(R.id.tv_gender);
        registerTimeText = (TextView) findViewById(R.id.tv_registerTime);

        findViewById(R.id.view_name).setOnClickListener(this);
        findViewById(R.id.view_gender).setOnClickListener(this);

        String isShowQrCode = getResources().getString(R.string.is_show_qrcode);
        // Boolean.valueOf gives true only for "true", with case ignored, so any other resource
        // value hides the QR row; the click listener is attached either way.
        if (Boolean.FALSE.equals(Boolean.valueOf(isShowQrCode))) {
            findViewById(R.id.view_qr).setVisibility(View.GONE);
        }
        findViewById(R.id.view_qr).setOnClickListener(this);

        findViewById(R.id.view_avator).setOnClickListener(this);

        // The department row is hidden for the "parent" and "unknown" channel names and shown for
        // every other channel.
        if ("parent".equals(ApplicationC.channelName) || "unknown".equals(ApplicationC.channelName)) {
            findViewById(R.id.view_department).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_department).setVisibility(View.VISIBLE);
        }
    }

    private void showVCard(ContactInfo2 vCard2) {
        // A null card changes nothing, and vCard is replaced only after all of the card's fields
        // are shown.
        if (vCard2 != null) {
            imeNoText.setText(StringUtils.formatImeNo(vCard2.jid));
            nameText.setText(vCard2.name);
            departmentText.setText(vCard2.department);

            if (!TextUtils.isEmpty(vCard2.thumbnailUrl)) {
                ImageOptions options = new ImageOptions.Builder()
                        .setPlaceholder(R.drawable.ic_contact_used)
                        .setError(R.drawable.ic_contact_used)
                        .setPlaceholder(R.drawable.ic_contact_used)
                        .setSize(120, 120).build();

                ImageLoader.getInstance().displayWithOptions(vCard2.thumbnailUrl, avatarView, options);
            } else {
                avatarView.setImageResource(R.drawable.ic_contact_used);
            }
            if (!TextUtils.isEmpty(vCard2.gender)) {
                // Gender may come as a code or as text: "1" or 男 shows 男, "2" or 女 shows 女, and
                // any other non-empty value shows 保密. An empty gender leaves the previous text in
                // place.
                if (vCard2.gender.equals("1") || vCard2.gender.equals("男")) {
                    genderText.setText("男");
                } else if (vCard2.gender.equals("2") || vCard2.gender.equals("女")) {
                    genderText.setText("女");
                } else {
                    genderText.setText("保密");
                }
            }
            registerTimeText.setText(vCard2.registerTime);
            this.vCard = vCard2;
        }

    }

    /**
     * The request carries the session xsid, the field name "t-gender" and the chosen value. An
     * empty response or HttpClient.failResponse gives the failure message, and a JSON body whose
     * "error" is present and not null gives the error message. A body that fails to parse also
     * gives the failure message; any other body counts as success.
     */
    private void saveGender(final String gender) {
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("xsid", AppSession.session.currentUser.getXsid());
                params.put("name", "t-gender");
                params.put("value", gender);
                String response = HttpClient.postForm(ServerUrls.getInstance().getSetUserInfoUrl(), params);

                if (TextUtils.isEmpty(response) || HttpClient.failResponse.equals(response)) {
                    genderHandler.sendEmptyMessage(genderSaveFailedMessage);
                } else {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // In org.json, isNull is true for a missing key as well as for an explicit
                        // null, so both count as no error.
                        boolean hasErrorKey = !jObject.isNull("error");
                        if (hasErrorKey) {
                            genderHandler.sendEmptyMessage(genderSaveErrorMessage);
                        } else {
                            genderHandler.sendEmptyMessage(genderSavedMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        genderHandler.sendEmptyMessage(genderSaveFailedMessage);
                    }
                }
            }
        });
    }

    /**
     * Only starts a reload; the fresh card comes back through ShowVCardEvent.
     */
    private void refreshVCard() {
        ContactCache.getInstance().loadContactAsync(AppSession.session.currentUser.userBuilder.getJid());
    }

    @Subscribe
    public void ShowVCardEvent(VCardEvent.Payload event) {
        // Cards for any jid other than the current user's are ignored.
        if (event.vCard != null
                && AppSession.session.currentUser.userBuilder.getJid()
                .equals(event.vCard.jid)) {
            showVCard(event.vCard);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vcard_editor);

        titleBar = findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(VCardEditorAct.class.getSimpleName(), v);
                finish();
            }
        });
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, for example after the name or avatar
        // editor closes, so edits show up. The cached card is read before the reload starts and is
        // shown at once when present.
        ContactInfo2 contactInfo2 = ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid());
        ContactCache.getInstance().loadContactAsync(AppSession.session.currentUser.userBuilder.getJid());
        if (contactInfo2 != null) {
            showVCard(contactInfo2);
        }
    }
}
