/*
 * Lists the user's bound children and reloads them in the background each time the screen resumes,
 * so returning from a delete or an add shows fresh data. The title bar's right text runs a
 * children count check instead of a reload. The reply to that check decides whether the add-child
 * screen opens or a limit toast appears. Both tasks post to the same handler, which updates the
 * adapter's list in place.
 */
package com.dalsalix.messenger.ui.childInfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.List;

import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.FetchChildrenCountTask;
import unnamed.StudentListLoader2;
import unnamed.UserProfile;

public class ChildInfoListAct extends BaseAct {
    private TitleBarLayout titleBar;
    private ListView listView;
    private ChildInfoAdapter adapter;
    private Dialog loadingDialog;
    /**
     * Size of the last loaded list, reused in the limit toast.
     */
    private int childCount;

    /**
     * Every message first dismisses the loading dialog, including the 30-second timeout with what
     * 30000, which matches no case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 200:
                    List<UserProfile> children = (List<UserProfile>) msg.obj;
                    // A null list leaves the current rows and childCount untouched; otherwise the
                    // adapter's backing list is replaced in place.
                    if (children != null) {
                        childCount = children.size();
                        adapter.getChildren().clear();
                        adapter.getChildren().addAll(children);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 201:
                    ToastAlone.showToast(ChildInfoListAct.this, "获取孩子信息失败");
                    break;
                case 300:
                    //进入新增孩子信息界面
                    switch ((Integer) msg.obj) {
                        case 0:
                        case 1:
                            startActivity(new Intent(ChildInfoListAct.this, IncreaseChildInfoAct.class));
                            break;
                        case 2:
                            ToastAlone.showToast(ChildInfoListAct.this, "最多绑定" + childCount + "个孩子");
                            break;
                    }
                    break;
                case 301:
                    ToastAlone.showToast(ChildInfoListAct.this, "新增孩子信息失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_child_list);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ChildInfoListAct", v);
                finish();
            }
        });
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ChildInfoListAct", v);
                refreshChildList();
            }
        });
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview_child);
        adapter = new ChildInfoAdapter(this, null);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate refreshes the list after returning from the
        // detail or add screens.
        super.onResume();
        loadChildList();
    }

    private void loadChildList() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        }
        loadingDialog.show();
        // Clears an earlier timeout, so repeated resumes keep only one 30-second timeout queued.
        handler.removeMessages(30000);
        handler.sendEmptyMessageDelayed(30000, 30000);
        ApplicationC.executor.execute(new StudentListLoader2(handler));
    }

    private void refreshChildList() {
        // Runs without showing the loading dialog or arming a timeout; the handler still dismisses
        // the dialog if one is open.
        ApplicationC.executor.execute(new FetchChildrenCountTask(handler));
    }

}
