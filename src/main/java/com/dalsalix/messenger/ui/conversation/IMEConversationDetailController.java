/*
 * Chat screen for the jid in the "toJid" extra. It hosts the message list fragment, the send panel
 * and a title bar whose right button opens ChatSettingAct. onCreate relaunches the app and
 * finishes if the database is not ready. Otherwise it sets the layout and builds the fragment
 * router, send panel and message list, while a worker thread opens the conversation and hands it
 * to the list's router. AppGlobals.deviceId and launchCount point at this chat while it is open,
 * and onDestroy clears them, zeroes the unread count, posts ConversationRefresh and syncs the read
 * state on a worker thread.
 */
package com.dalsalix.messenger.ui.conversation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.AppGlobals;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.message.frag.MessageFragment;
import com.dalsalix.messenger.message.sendpanel.SendPanel;
import com.dalsalix.messenger.ui.BaseFragmentAct;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.views.SoftKeyboardSizeWatchLayout;

import android.app.AlertDialog;
import unnamed.AppSession;
import unnamed.ContactInfo2;
import unnamed.ContactCache;
import unnamed.Conversation;
import unnamed.ConversationManager;
import unnamed.AccountHolder;
import unnamed.ChatEvents;
import unnamed.ClearNotifyEvent;
import unnamed.DbManager;
import org.greenrobot.eventbus.Subscribe;
import com.dalsalix.linyi.R;
import unnamed.ShareHelper;
import unnamed.VCardEvent;
import unnamed.ViewVisibility;

/**
 * 会话详情列表页
 *
 */
public class IMEConversationDetailController extends BaseFragmentAct implements MessageListFragment.OnResendListener {

    /**
     * Built in initPagerAdapter and used by onTouchEvent and onResend; it stays null when onCreate
     * stops early.
     */
    public com.dalsalix.messenger.message.frag.MessageFragmentRouter router;
    /**
     * 消息list对应的fragment
     */
    private MessageListFragment messageListFragment;

    private View sendPanel;
    private SoftKeyboardSizeWatchLayout keyboardWatchLayout;
    public String jid;
    /**
     * Written by the loading thread and read in onDestroy to reset the unread count.
     */
    private Conversation conversation;
    public TitleBarLayout titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result means the screen is already finishing, so nothing else is built.
        if (!checkConversationValid()) {
            // 初始化titleBar
            initTitleBar();
            //初始化chat和对方
            initConversation(savedInstanceState);
        }
    }


    private boolean checkConversationValid() {
        // When the database is not ready, the app is relaunched and this screen finishes;
        // returning true tells onCreate to stop.
        if (!DbManager.isReady()) {
            ShareHelper.getInstance().relaunch(getApplicationContext());

            finish();
            return true;
        }
        return false;
    }

    /**
     * @functionalDescription: 初始化chat和对方
     */
    private void initConversation(Bundle savedInstanceState) {
        jid = getIntent().getStringExtra("toJid");
        // Needs a non-empty jid and a non-null session conversation list; otherwise the screen
        // finishes with a toast.
        if (!TextUtils.isEmpty(jid) && null != AppSession.session.getSession().conversationList.conversations) {
            AppGlobals.deviceId = jid;
            AppGlobals.launchCount = 1;

            // ClearNotifyEvent for this jid is posted before any view work.
            AccountHolder.getCurrent().post(new ClearNotifyEvent(false, 1, this.jid));

            // The order matters: the router and send panel must exist before loadConversation, and
            // updateTitleAndNotice reads sendPanel.
            initPagerAdapter(savedInstanceState);
            initSendPanel(savedInstanceState);
            loadConversation();
            updateTitleAndNotice();
            return;
        }
        finish();
        ToastAlone.showToast(getApplicationContext(), "聊天对象身份获取失败,请稍后重试!");
    }

    /**
     * 加载所有的show出现的fragmentpagerAdapter
     */
    private void initPagerAdapter(Bundle savedInstanceState) {
        router = new com.dalsalix.messenger.message.frag.MessageFragmentRouter(MessageSender.messageFactory, getSupportFragmentManager());
        // With a saved state, the router restores its fragments.
        router.initFragments(savedInstanceState);
        router.setVoiceSession(jid, false);
    }

    private void loadConversation() {
        messageListFragment = MessageListFragment.newInstance(false);
        // The list fragment's router learns the jid before it receives the conversation.
        messageListFragment.router.jid = jid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConversationManager manager = new ConversationManager();
                // openConversation runs off the main thread; when it returns null,
                // findConversation's stored conversation is used instead, and showConversation is
                // then called on this worker thread.
                conversation = manager.openConversation(getApplicationContext(), jid);
                if (conversation == null) {
                    Conversation stored = manager.findConversation(jid);
                    conversation = stored;
                    showConversation(conversation);
                } else {
                    showConversation(conversation);
                }
            }
        }).start();
        // The fragment is added on the main thread right after the worker starts.
        getSupportFragmentManager().beginTransaction().add(R.id.list, messageListFragment).commit();
    }

    private void initSendPanel(Bundle savedInstanceState) {
        // The send panel's saved state is restored before the panel is bound to this jid.
        sendPanel = findViewById(R.id.send_panel_bottom);
        ((SendPanel) sendPanel).restoreState(savedInstanceState);
        ((SendPanel) sendPanel).bind(jid, false);
        keyboardWatchLayout = (SoftKeyboardSizeWatchLayout) findViewById(R.id.keyboard_watch);
        keyboardWatchLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            // When the keyboard is shown, the more flag is cleared, the panel is sized to the
            // keyboard height and the list scrolls to its last message.
            @Override
            public void onKeyboardShown(int sizeChanged) {
                ((SendPanel) sendPanel).setMoreClick(false);
                ((SendPanel) sendPanel).setKeyboardHeight(sizeChanged);
                ((SendPanel) sendPanel).setVisibility(true);
                ((SendPanel) sendPanel).setKeyboardUp(true);
                messageListFragment.scrollToBottom();
            }

            @Override
            public void onKeyboardHidden() {
                // When the keyboard hides, the more panel is hidden unless the more flag was set;
                // the flag is then reset and the panel is marked hidden.
                if (!((SendPanel) sendPanel).getMoreClick()) {
                    ((SendPanel) sendPanel).hideMorePanel();
                }
                ((SendPanel) sendPanel).setMoreClick(false);
                ((SendPanel) sendPanel).setKeyboardUp(false);
                ((SendPanel) sendPanel).setVisibility(false);
            }
        });
    }

    private void updateTitleAndNotice() {
        setActionBarTitle(ContactCache.getInstance().getDisplayTitle(jid, false));
        // The system notification chat gets no send panel and no settings button, while the pay
        // chat loses only the settings button.
        if ("system.notification@chat.example".equals(jid)) {
            sendPanel.setVisibility(View.GONE);
            titleBar.hideRightButton();
        }

        if (!TextUtils.isEmpty(jid) && jid.equals("edu#pay@chat.example")) {
            titleBar.hideRightButton();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ViewVisibility.track(this);
    }

    private void showConversation(Conversation conversation) {
        messageListFragment.router.setConversation(conversation);
        refreshMessages(true);
    }

    private void refreshMessages(boolean isAuto) {
        // isAuto is not read; every call reloads through the router.
        messageListFragment.router.loadMessages();
    }


    private void initTitleBar() {
        // This sets the layout, so it must run before initConversation looks up the send panel and
        // keyboard views.
        setContentView(R.layout.act_conversation_detail);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();

            }
        });

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMEConversationDetailController.this, ChatSettingAct.class).putExtra("toJid", jid));
            }
        });
    }

    public void setActionBarTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first; exitPage then adds the return to the main screen for
        // chats opened with fromNotify.
        exitPage();
    }

    private void exitPage() {
        boolean isFromNotify = getIntent().getBooleanExtra("fromNotify", false);
        // A chat opened with fromNotify set goes back to the main screen before finishing.
        if (isFromNotify) {
            ShareHelper.getInstance().backToMain(this);
            finish();
        } else {
            finish();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View v = findViewById(R.id.record_btn);
        // While the record button is visible, touches go to the router and its result is returned.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            return router.dispatchTouch(event);
        } else
            return super.onTouchEvent(event);
    }

    @Subscribe
    public void updateConversationUnread(ChatEvents.TitleUpdate event) {
        // Reacts only to TitleUpdate events whose title equals this chat's jid, syncing the read
        // state of the router's conversation off the main thread.
        if (event.title.equals(messageListFragment.router.jid)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConversationManager manager = new ConversationManager();
                    manager.conversation = messageListFragment.router.conversation;
                    manager.syncReadState();
                }
            }).start();
        }
    }

    @Subscribe
    public void ShowVCardEvent(VCardEvent.Loaded event) {
        if (event.contact != null) {
            ContactInfo2 contact = event.contact;
            // Vcards for other contacts leave the title unchanged.
            if (jid != null && jid.equals(contact.jid)) {
                setActionBarTitle(ContactCache.getInstance().getDisplayTitle(jid, false));
            }
        }
    }


    @Override
    public void onResend(final long messageId, final String mimeType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.chat_message_resend_prompt));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // On confirm, the fragment registered for the message's MIME type persists the
                // message again; a fragment that is not a MessageFragment does nothing.
                Fragment fragment = router.findFragmentByMimeType(mimeType);
                if (fragment instanceof MessageFragment) {
                    MessageFragment messageFragment = (MessageFragment) fragment;
                    messageFragment.persistMessage(messageId, mimeType);
                }

            }
        });

        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppGlobals.deviceId = "";
        AppGlobals.launchCount = 0;

        if (conversation != null) {
            // Zeroing the count locally and posting ConversationRefresh lets listeners redraw
            // without waiting for the read-state sync.
            conversation.unreadCount = 0;
            ChatEvents.ConversationRefresh refresh = new ChatEvents.ConversationRefresh();
            refresh.conversation = conversation;
            AccountHolder.getCurrent().post(refresh);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConversationManager manager = new ConversationManager();
                    manager.conversation = conversation;
                    manager.syncReadState();
                }
            }).start();
        }
    }

}
