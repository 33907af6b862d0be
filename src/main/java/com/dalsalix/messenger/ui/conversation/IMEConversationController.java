/*
 * Fragment that lists the session's conversations under a pull-to-refresh header, with a search
 * header and title-bar buttons for a menu dialog and the contact list. A pull, or an automatic
 * refresh when the tab becomes visible with an empty list, runs the kickoff check and the
 * conversation sync on a worker thread. The header closes 500 ms later. Event-bus callbacks drive
 * the rest: GroupChangedEvent copies the session's conversation list into the adapter on the main
 * thread, SyncEvent recounts unread messages and then posts GroupChangedEvent, and IntHolder
 * events rewrite the title from the connection state.
 */
package com.dalsalix.messenger.ui.conversation;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.ui.contact.IMEContactControllerAct;
import com.dalsalix.messenger.ui.search.SearchForAllAct;
import com.dalsalix.messenger.utils.KickoffManager;
import com.dalsalix.messenger.utils.NetworkUtilC;
import com.dalsalix.messenger.widget.cubeptr.header.PtrClassicDefaultHeader;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrClassicFrameLayout;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrDefaultHandler;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrHandler;
import com.dalsalix.messenger.widget.cubeptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.ClickTracker;
import unnamed.CompanionListPresenter;
import unnamed.Conversation;
import unnamed.AccountHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ChatEvents;
import unnamed.IntHolder;
import unnamed.DialogUtils;
import unnamed.LogoutEvent;
import unnamed.PushManager;
import com.dalsalix.linyi.R;

public class IMEConversationController extends BaseFrag implements View.OnClickListener {

    private ListView listView;
    private ConversationAdapter adapter;
    private View headerView;
    private List<Conversation> conversations;
    protected TitleBarLayout titleBar;
    private PtrClassicFrameLayout refreshLayout;
    private View searchView;
    private Dialog menuDialog;
    LinearLayout headerContainer;


    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Only what
     * 100 is acted on, and it redraws the adapter, which receives this handler in its constructor.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The header is inflated without a parent so that onViewCreated can add it to the list
        // with addHeaderView once the list exists.
        headerView = inflater.inflate(R.layout.header_conversation, null);
        View view = View.inflate(getContext(), R.layout.frag_conversation_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When isInvalidState reports true, nothing is bound and refreshLayout and titleBar stay
        // null, which the null checks in setUserVisibleHint, updateTitle, finishRefreshDelayed and
        // scrollToTopAndRefresh tolerate.
        if (isInvalidState()) return;

        titleBar = (TitleBarLayout) view.findViewById(R.id.titlebar_layout);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("IMEConversationController", v);
                // The menu dialog is built on first use and reused afterwards.
                if (menuDialog == null) {
                    menuDialog = DialogUtils.showChatListMoreDialog(getActivity());
                }
                menuDialog.show();
            }
        });
        titleBar.setOnRightTwoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("IMEConversationController", v);
                startActivity(new Intent(getContext(), IMEContactControllerAct.class));
            }
        });
        titleBar.setRightTwoImage(R.drawable.icon_contact);
        titleBar.showRightTwoButton();
        searchView = view.findViewById(R.id.include_search);
        searchView.setOnClickListener(this);

        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrheader_list_view_frame);
        listView = (ListView) view.findViewById(R.id.chat_list_v);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.linearHeaderConversation);
        // addHeaderView comes before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        // Each view gets a fresh list, but an adapter the fragment already built is kept and
        // reused by a recreated view.
        conversations = new ArrayList<>();
        if (adapter == null) {
            adapter = new ConversationAdapter(getActivity(), handler);
        }
        listView.setAdapter(adapter);

        initRefreshHeader();

        // Fills the list straight from the session store instead of waiting for the first
        // GroupChangedEvent.
        showConversationList(new ChatEvents.GroupChangedEvent());

        // The tab's visible hint came before this view existed: its first refresh starts now.
        if (getUserVisibleHint() && !refreshLayout.isRefreshing()) refreshLayout.autoRefresh();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Refreshes only when the view exists, nothing is listed yet and no refresh is
            // running, so a list with items is left alone on tab switches.
            if (getActivity() != null && conversations != null &&
                    conversations.size() <= 0 && refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.autoRefresh();
            }
        }

        // Duration tracking is told about both showing and hiding.
        ClickTracker.trackDuration("IMEConversationController", isVisibleToUser);
    }


    private void initRefreshHeader() {
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the header's
        // content.
        ViewGroup.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(-1, -2);
        header.setLayoutParams(layoutParams);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setUp(refreshLayout);

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The header stays open until finishRefreshDelayed calls refreshComplete.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The kickoff check and the sync block, so they run on a new thread; the header
                // close is scheduled after both return.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        KickoffManager.INSTANCE.kickoffByInternet();
                        AppSession.session.conversationSync.syncConversations();
                        finishRefreshDelayed();
                    }
                }).start();
            }
        });
    }

    private void updateTitle(IntHolder state) {
        // Title changes apply only while the tab is visible and the title bar exists.
        if (!getUserVisibleHint()) return;
        if (titleBar == null) return;

        // Three connection-state values are handled, and any other value keeps the current title.
        // For example, value 5 with a null state, as sent from showUnReadConversionList, selects
        // settings_notify_message, while value 5 with a state of 6 selects
        // title_conversation_getting.
        if (PushManager.connectionState.value == 3) {
            // Under value 3, the title depends on whether the device has a network.
            boolean isConnected = NetworkUtilC.isNetworkAvailable(getActivity());
            titleBar.setTitle(getResources().getString(isConnected ? R.string.title_conversation_connectting : R.string.title_conversation_disconnect));
        } else if (PushManager.connectionState.value == 5) {
            if (state != null && state.value == 6) {
                titleBar.setTitle(getResources().getString(R.string.title_conversation_getting));
            } else {
                titleBar.setTitle(getResources().getString(R.string.settings_notify_message));
            }
        } else if (PushManager.connectionState.value == 4) {
            titleBar.setTitle(getResources().getString(R.string.title_conversation_disconnect));
        }
    }

    private void finishRefreshDelayed() {
        if (refreshLayout != null) {
            // postDelayed may be called from the refresh worker thread; the Runnable runs on the
            // main thread 500 ms later and closes the header.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.refreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Does nothing while a refresh is running or before the view is built; otherwise it jumps to
     * the first row and starts a refresh with the header shown.
     */
    public void scrollToTopAndRefresh() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            listView.setSelection(0);
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe
    public void delGroupSuccess(ChatEvents.NoteUpdate event){
        if(null != event){
            if(AppSession.session.getSession().conversationList.conversations != null) {
                // Iterating a copy lets matches be removed from the shared session list without a
                // ConcurrentModificationException. Every conversation whose other id equals the
                // note is removed, not just the first.
                for (Conversation item : new ArrayList<>(AppSession.session.getSession().conversationList.conversations)) {
                    if (item.builder.getOtherid().equals(event.note) ) {
                        AppSession.session.getSession().conversationList.conversations.remove(item);
                    }
                }
            }

            // Rebuilds the shown list from the shortened store.
            showConversationList(new ChatEvents.GroupChangedEvent());
        }
    }

    @Subscribe
    public void loginOutEvent(LogoutEvent event) {
        // After showConversationList, adapter.items is the same object as conversations, so this
        // empties the fragment's copy but not the session store.
        if (adapter != null && adapter.items != null) {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void showConversationList(ChatEvents.GroupChangedEvent event) {
        // Each rebuild also schedules the refresh header to close.
        finishRefreshDelayed();
        // Events may arrive on other threads, so the list is rebuilt on the handler's main thread.
        // A null store returns early and leaves the shown items as they were.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Conversation> localConversations = AppSession.session.getSession().conversationList.conversations;
                if (localConversations == null) return;

                // The session list is copied, so later changes to the store reach the adapter only
                // with the next GroupChangedEvent.
                conversations.clear();
                conversations.addAll(new ArrayList<>(localConversations));
                adapter.items = conversations;
                adapter.notifyDataSetChanged();

                // TitleUpdate follows every rebuild; the detail screen compares its title with its
                // own chat's jid.
                AccountHolder.getCurrent().post(new ChatEvents.TitleUpdate());
            }
        });
    }

    @Subscribe
    public void showUnReadConversionList(ChatEvents.SyncEvent event) {
        finishRefreshDelayed();
        // The sync has answered, so the title leaves "收取中…" for the connection's state.
        updateTitle(null);
        // A null store ends the call here, before any work is posted.
        if (AppSession.session.getSession().conversationList.conversations == null) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // An exception ends the recount early and leaves later conversations with their
                // old counts, but GroupChangedEvent is still posted and redraws the list.
                try {
                    for (Conversation c : AppSession.session.getSession().conversationList.conversations) {
                        c.refreshUnreadCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AccountHolder.getCurrent().post(new ChatEvents.GroupChangedEvent());
            }
        });
    }


    @Override
    public void onClick(View v) {
        ClickTracker.onClick("IMEConversationController", v);

        switch (v.getId()) {
            case R.id.include_search:
                // Opens the global search with no preset key; any other clicked id is only
                // tracked.
                SearchForAllAct.startSearchWithKey(getActivity(), 0, CompanionListPresenter.TYPE_NONE, null);
                break;
        }
    }

    @Subscribe
    public void onRpcStateChange(IntHolder state) {
        // Any IntHolder posted on the bus is treated as a connection-state change and rewrites the
        // title.
        updateTitle(state);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
