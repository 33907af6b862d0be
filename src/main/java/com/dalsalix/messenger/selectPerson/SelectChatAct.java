/*
 * Lists contacts or groups to choose a share target, as picked by the selectType intent extra.
 * Type 1 shows every user in the session repository, type 2 groups whose category is not 2, and
 * type 3 only category-2 groups. Items go into selectedItems, which the adapter receives at
 * construction along with a handler and a callback; both close the screen with result 2003 once
 * sharing is done. Group lists are built by ShowGroupListEvent, which onCreate calls directly and
 * each group-list-changed event calls again.
 */
package com.dalsalix.messenger.selectPerson;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.GroupCache;
import unnamed.AppSession;
import unnamed.UserSession;
import unnamed.GroupAction;
import unnamed.MemberEvents;
import unnamed.PinyinHelper;
import unnamed.ProtoReflect;
import com.dalsalix.linyi.R;
import org.greenrobot.eventbus.Subscribe;

public class SelectChatAct extends BaseAct {

    ShareCallback backCallback;
    public int shareMsgType;
    public int selectType;
    ArrayList<SelectChatItem> selectedItems = new ArrayList<SelectChatItem>();
    SelectChatAdapter adapter;
    ListView listView;
    public TitleBarLayout titleBar;

    /**
     * Codes from the adapter: 2000 shows success and closes with 2003, 2001 only shows a failure
     * toast and keeps the screen open, and 3323 closes with 2003 without a toast; other codes are
     * ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    ToastAlone.showToast("已成功分享给好友");
                    setResult(2003);
                    finish();
                    break;
                case 2001:
                    ToastAlone.showToast("分享失败");
                    break;
                case 3323:
                    setResult(2003);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_list);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareMsgType = getIntent().getIntExtra("shareMsgType", 0);
        selectType = getIntent().getIntExtra("selectType", 0);
        backCallback = new ShareCallback() {
            @Override
            public void onShareDone() {
                setResult(2003);
                finish();
            }
        };
        // The adapter is created before the list is filled; contacts are added straight into this
        // same list object, so case 1 needs no setData call.
        adapter = new SelectChatAdapter( selectedItems,this, backCallback, shareMsgType, messageHandler);
        switch (selectType) {
            case 1:
                titleBar.setTitle("选择联系人");
                // A null or empty user repository leaves the list empty.
                if (AppSession.session.getRepository().users == null ||  AppSession.session.getRepository().users.size() == 0)
                    break;

                for (UserSession entry : AppSession.session.getRepository().users) {
                    SelectChatItem member = new SelectChatItem();
                    member.isGroup = false;
                    member.jid = entry.userBuilder.getJid();
                    selectedItems.add(member);
                }
                break;
            case 2:
                titleBar.setTitle("选择群组");
                // A fresh event fills the list once at start; later group changes arrive through
                // the subscription.
                ShowGroupListEvent(new MemberEvents.GroupListChanged());
                break;
            case 3:
                titleBar.setTitle("选择班级群");
                ShowGroupListEvent(new MemberEvents.GroupListChanged());
                break;
            default:
                break;
        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);

    }

    @Subscribe
    public void ShowGroupListEvent(MemberEvents.GroupListChanged  event) {
        // A null group cache leaves the list unchanged.
        if (GroupCache.getInstance().groups == null) {
            return;
        }
        ArrayList<GroupAction> allGroups = new ArrayList<GroupAction>();
        Iterator<String> iterator = GroupCache.getInstance().groups.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            GroupAction gi = GroupCache.getInstance().groups.get(key);
            // A missing sortKey is computed from the group jid through the pinyin helper and
            // written back into the cached group, so this happens once per group.
            if (TextUtils.isEmpty(gi.sortKey)) {
                gi.sortKey = (String) ProtoReflect.convert(PinyinHelper.getInstance(), gi.groupJid, null, null).get(ProtoReflect.VALUE_KEY);
            }
            PIMEGroup.Group g = gi.builder.getGroup();
            if (g.hasIsDeleted() && g.getIsDeleted() == 1) {//被删除了的分组
                continue;
            }

            // Category 2 separates class groups (type 3) from all other groups (type 2); any other
            // select type adds nothing.
            switch (selectType) {
                case 2:
                    if (g.getCategory() != 2) {
                        allGroups.add(gi);
                    }
                    break;
                case 3:
                    if (g.getCategory() == 2) {
                        allGroups.add(gi);
                    }
                    break;
                default:
                    break;
            }

        }

        // Groups are ordered by GroupAction's own ordering before they are appended.
        Collections.sort(allGroups);//排序
        //把群组添加到列表
        for (GroupAction entry : allGroups) {
            // Group items use actionId as their jid and are appended after whatever selectedItems
            // already holds.
            SelectChatItem group = new SelectChatItem();
            group.isGroup = true;
            group.jid = entry.actionId;
            selectedItems.add(group);
        }
        // When the list is empty the adapter is not refreshed.
        if (selectedItems == null || selectedItems.size() == 0)
            return;
        adapter.setData(selectedItems);
        adapter.notifyDataSetChanged();
        return;
    }

}
