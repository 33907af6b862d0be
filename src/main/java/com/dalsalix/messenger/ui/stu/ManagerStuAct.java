/*
 * Shows the signed-in user's bound students as swipeable pages and lets the user unbind the
 * student on screen. onCreate starts loadTask on the shared executor. loadTask and unbindTask make
 * HTTP form posts off the main thread and report back only as numbered messages to handler, which
 * updates the views. A confirmed unbind sets unbindSuccess and reloads the list, so a reload that
 * finds no students then closes the screen. A broadcast with the matching action also reloads the
 * list, and pendingStuId returns the pager to the student last opened for editing.
 */
package com.dalsalix.messenger.ui.stu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.personal.AddStuAct;
import com.dalsalix.messenger.ui.personal.ModStuNameAct;
import com.dalsalix.messenger.ui.personal.ModStuRoleAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.AppSession;
import unnamed.DensityUtils;
import unnamed.ServerUrls;
import unnamed.MessageDialog2;
import unnamed.DialogUtils;
import unnamed.ClickTracker;

public class ManagerStuAct extends BaseAct implements View.OnClickListener {
    private ViewPager stuPager;

    private View numNaviView;
    private TextView curNumView;
    private TextView totalNumView;

    /**
     * Students parsed by showStudents, one per pager page. An array index equals the pager
     * position and the matching pageViews slot.
     */
    private StuInfo[] stuInfos;
    private StuPagerAdapter pagerAdapter;
    /**
     * Page view inflated for each position, kept so destroyItem can remove exactly that view.
     * showStudents keeps its length equal to stuInfos.
     */
    private View[] pageViews;

    private Dialog loadingDialog;
    private Dialog unbindMenuDialog;

    private TitleBarLayout titleBar;

    /**
     * Read by showStudents and reset to false after one use, so the jump to the last page happens
     * once per time it is set. Being static, the flag is shared across instances.
     */
    public static boolean selectLastOnLoad;
    /**
     * Set only when the server confirms an unbind, and reset just before each unbind request.
     * finishIfUnbound reads it so an empty list right after an unbind closes the screen.
     */
    private boolean unbindSuccess;

    /**
     * Registration code of the page that was current when the confirm dialog opened; copied into
     * regCode only if the user confirms.
     */
    private String selectedRegCode;

    /**
     * Registration code that unbindTask actually sends.
     */
    private String regCode;

    /**
     * stuId of the student whose name or role editor was last opened. showStudents uses it to
     * reselect that student after a reload.
     */
    private String pendingStuId;

    /**
     * Codes: 1 list loaded (obj is the JSONArray), 2 no students, 3 load or network failure, 5
     * unbind rejected, 6 unbind done, 7 unbind network failure. Created as an Activity field, so
     * it runs on the main thread and is the only place these tasks touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载学生信息成功
                    JSONArray journal = (JSONArray) msg.obj;
                    showStudents(journal);
                    break;

                case 2://没有学生被绑定的情况
                    stuPager.setVisibility(View.GONE);
                    ToastAlone.showToast(ManagerStuAct.this, getString(R.string.child_no_stu));
                    finishIfUnbound();
                    break;

                // No break: after dismissing the loading dialog, case 7 falls into case 3, so a
                // failed unbind request shows the same network alert as a failed load.
                case 7:
                    loadingDialog.dismiss();
                    // 继续显示网络异常
                case 3://网络异常
                    DialogUtils.showAlertDialogSimple(ManagerStuAct.this, "",
                            getString(R.string.network_error));
                    break;
                case 5://解绑失败
                    loadingDialog.dismiss();
                    DialogUtils.showAlertDialogSimple(ManagerStuAct.this, "",
                            getString(R.string.unbind_child_failure));
                    break;
                case 6://解绑成功,重新加载信息
                    loadingDialog.dismiss();
                    unbindSuccess = true;
                    ToastAlone.showToast(ManagerStuAct.this, getString(R.string.unbind_child_success));
                    // Reloads so the unbound student's page disappears. If the server now returns
                    // no students, case 2 finishes the activity because unbindSuccess is true.
                    ApplicationC.executor.execute(loadTask);
                    // Resets the counter for the rebuilt pager. onPageSelected overwrites it if
                    // showStudents moves to another page.
                    curNumView.setText("1");
                    break;
            }
        }
    };

    /**
     * Any broadcast with this action reruns loadTask, whose result arrives through handler like
     * the first load.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalsalix.xmpp.ManagerStuAct.ACTION".equals(intent.getAction())) {
                ApplicationC.executor.execute(loadTask);
            }
        }

    };

    /**
     * Keeps the title and the 1-based counter in step with the 0-based page. For example, position
     * 2 shows "3".
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            titleBar.setTitle(stuInfos[position].stuName);
            curNumView.setText(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Sends xsid and regCode. An empty body, a body equal to HttpClient.failResponse, or any
     * exception (including a missing errorCode, since getInt throws) posts 7. errorCode 0 posts 6,
     * and any other value posts 5.
     */
    Runnable unbindTask = new Runnable() {

        @Override
        public void run() {
            try {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("xsid", AppSession.session.currentUser.getXsid());
                properties.put("regcode", regCode);
                String resp = HttpClient.postForm(ServerUrls.getInstance().getUnbindStuUrl(), properties);
                if (TextUtils.isEmpty(resp) || HttpClient.failResponse.equals(resp)) {
                    handler.sendEmptyMessage(7);
                    return;
                }

                JSONObject response = new JSONObject(resp);
                int errorCode = response.getInt("errorCode");
                if (errorCode == 0) {
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(7);
            }
        }
    };

    /**
     * Sends only xsid. Because optInt yields 0 when errorCode is absent, such a response counts as
     * success. If data or students is missing, getJSONObject or getJSONArray throws and the catch
     * posts 3. A non-empty array goes out as message 1, and an empty one as 2.
     */
    Runnable loadTask = new Runnable() {

        @Override
        public void run() {
            try {
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("xsid", AppSession.session.currentUser.getXsid());
                String resp = HttpClient.postForm(ServerUrls.getInstance().getStudentsUrl(), properties);
                if (TextUtils.isEmpty(resp) || HttpClient.failResponse.equals(resp)) {
                    handler.sendEmptyMessage(3);
                    return;
                }

                JSONObject response = new JSONObject(resp);
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    JSONObject dataJson = response.getJSONObject("data");
                    JSONArray stuArray = dataJson.getJSONArray("students");
                    if (stuArray.length() > 0) {
                        Message message = new Message();
                        message.obj = stuArray;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Closes the screen only when the empty list follows this activity's own successful unbind. On
     * a first load with no students, the toast shows and the screen stays open.
     */
    private void finishIfUnbound() {
        if (unbindSuccess) {
            finish();
        }
    }

    /**
     * 显示学生信息
     *
     * @param stuJson
     */
    private void showStudents(JSONArray stuJson) {
        // A row whose getJSONObject call throws is skipped without advancing index. Example: three
        // rows where the second is not an object leave index at 2. Both arrays are then cut to
        // length 2.
        if (stuJson != null) {
            stuInfos = new StuInfo[stuJson.length()];
            pageViews = new View[stuInfos.length];
            int index = 0;
            for (int i = 0; i < stuJson.length(); i++) {
                try {
                    JSONObject stuRow = stuJson.getJSONObject(i);
                    stuInfos[index++] = new StuInfo(stuRow);
                } catch (Exception e) {
                }
            }
            if (index < stuInfos.length) {
                stuInfos = Arrays.copyOf(stuInfos, index);
                pageViews = new View[index];
            }
            // Every row was skipped, so this is handled exactly like a server reply with no
            // students.
            if (index == 0) {
                handler.sendEmptyMessage(2);
                return;
            }

            // The n/total counter is hidden when there is only one student.
            if (stuInfos.length == 1) {
                numNaviView.setVisibility(View.GONE);
            } else {
                numNaviView.setVisibility(View.VISIBLE);
            }

            titleBar.setTitle(stuInfos[0].stuName);
            totalNumView.setText(String.valueOf(stuInfos.length));

            // A new adapter on every load rebuilds all pages from the fresh stuInfos and drops
            // views from the previous list.
            pagerAdapter = new StuPagerAdapter();
            stuPager.setAdapter(pagerAdapter);
            stuPager.setOnPageChangeListener(pageChangeListener);
            if (selectLastOnLoad) {
                stuPager.setCurrentItem(stuInfos.length - 1);
                selectLastOnLoad = false;
            }

            // Runs after the selectLastOnLoad jump, so a matching pendingStuId wins when both
            // apply. The first stuId match selects that page, and an unmatched id leaves the
            // selection unchanged.
            if (!TextUtils.isEmpty(pendingStuId)) {
                for (int i = 0; i < stuInfos.length; i++) {
                    if (stuInfos[i].stuId.equals(pendingStuId)) {
                        stuPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * One page per student. Views are inflated when the pager asks for a position and are recorded
     * in pageViews under that position.
     */
    class StuPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return stuInfos.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After a reload, pageViews may be a new, shorter array while the pager still destroys
            // old positions. This check keeps such positions from indexing past its end.
            if (position < pageViews.length) {
                container.removeView(pageViews[position]);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = LayoutInflater.from(ManagerStuAct.this).inflate(R.layout.item_stu_view,
                    container, false);
            TextView schoolView = (TextView) item.findViewById(R.id.stu_school);
            TextView classView = (TextView) item.findViewById(R.id.stu_class);
            TextView stuNameView = (TextView) item.findViewById(R.id.stu_name);
            TextView stuRoleView = (TextView) item.findViewById(R.id.stu_role);

            // Captured as final so the click handlers below use this page's student even after
            // stuInfos is replaced.
            final StuInfo info = stuInfos[position];
            schoolView.setText(info.schoolName);
            classView.setText(info.className);
            stuNameView.setText(info.stuName);
            stuRoleView.setText(info.stuRole);

            item.findViewById(R.id.stu_name_all).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.onClick("ManagerStuAct", v);
                    Intent intent = new Intent(ManagerStuAct.this, ModStuNameAct.class);
                    intent.putExtra("stuId", info.stuId);
                    intent.putExtra("stuName", info.stuName);
                    intent.putExtra("stuRole", info.stuRole);
                    // Recorded before launching the editor, so a later reload comes back to this
                    // student's page.
                    pendingStuId = info.stuId;
                    startActivity(intent);
                }
            });

            item.findViewById(R.id.stu_role_all).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.onClick("ManagerStuAct", v);
                    Intent intent = new Intent(ManagerStuAct.this, ModStuRoleAct.class);
                    intent.putExtra("stuId", info.stuId);
                    intent.putExtra("stuName", info.stuName);
                    intent.putExtra("stuRole", info.stuRole);
                    pendingStuId = info.stuId;
                    startActivity(intent);
                }
            });

            // Opens AddStuAct with no extras, independent of which student the page shows.
            item.findViewById(R.id.stu_bind).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.onClick("ManagerStuAct", v);
                    Intent intent = new Intent(ManagerStuAct.this, AddStuAct.class);
                    startActivity(intent);
                }
            });
            container.addView(item);
            pageViews[position] = item;

            return item;
        }

    }

    /**
     * 显示删除学生对话框
     */
    private void showUnbindConfirm() {
        // Captures the registration code of the page on screen. Without an adapter, or with an
        // out-of-range index, selectedRegCode keeps whatever value it had before.
        if (stuPager.getAdapter() != null && pagerAdapter != null) {
            int curItem = stuPager.getCurrentItem();
            if (curItem >= 0 && curItem < stuInfos.length) {
                selectedRegCode = stuInfos[curItem].regCode;
            }
        }

        String message = "此孩子信息将被删除，操作不可恢复！";
        // With only one student left, a different warning is shown, because unbinding the last
        // child affects the account.
        if (stuInfos.length == 1) {
            message = "帐号将被删除，请联系班主任重新注册！";
        }

        MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The code is copied only on confirmation. A cancelled dialog therefore never
                // changes what unbindTask sends.
                regCode = selectedRegCode;
                unbindSuccess = false;
                // The loading dialog stays up until handler dismisses it on message 5, 6 or 7.
                loadingDialog.show();
                ApplicationC.executor.execute(unbindTask);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Handles the unbind entry of the menu dialog. It closes the menu first, then opens the
     * confirm dialog only when the pager has an adapter and a valid current page.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.onClick("ManagerStuAct", v);
        if (unbindMenuDialog != null) {
            unbindMenuDialog.dismiss();
        }

        if (v.getId() == R.id.unbind && stuPager.getAdapter() != null && pagerAdapter != null) {
            int item = stuPager.getCurrentItem();
            if (item < 0 || item >= stuInfos.length) {
                return;
            }

            showUnbindConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manage_stu);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ManagerStuAct", v);
                finish();
            }
        });
        titleBar.hideRightButton();
        titleBar.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.onClick("ManagerStuAct", v);
                // The menu dialog is built on first use and reused. It is wrap-sized, anchored at
                // the top right and shifted 50dp down, and a tap outside cancels it.
                if (unbindMenuDialog == null) {
                    unbindMenuDialog = new Dialog(ManagerStuAct.this, R.style.BackgroundTranslateDialog);
                    unbindMenuDialog.setContentView(R.layout.dialog_unbind);
                    unbindMenuDialog.findViewById(R.id.unbind).setOnClickListener(ManagerStuAct.this);
                    WindowManager.LayoutParams p = unbindMenuDialog.getWindow().getAttributes();
                    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    p.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    p.y = DensityUtils.dp2px(ManagerStuAct.this, 50.0F);
                    p.gravity = Gravity.TOP | Gravity.RIGHT;
                    unbindMenuDialog.onWindowAttributesChanged(p);
                    unbindMenuDialog.setCancelable(true);
                    unbindMenuDialog.setCanceledOnTouchOutside(true);
                }
                unbindMenuDialog.show();
            }
        });

        stuPager = (ViewPager) findViewById(R.id.manage_stu_vp);
        curNumView = (TextView) findViewById(R.id.manage_stu_cur_num);
        totalNumView = (TextView) findViewById(R.id.manage_stu_total_num);
        numNaviView = findViewById(R.id.manage_stu_num_navi);

        // Kept in a field so handler can dismiss it when an unbind finishes. showUnbindConfirm
        // shows it again for each unbind request.
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        ApplicationC.executor.execute(loadTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onResume registered.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers for the refresh action each time the activity resumes, so broadcasts sent
        // while it is resumed trigger loadTask.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalsalix.xmpp.ManagerStuAct.ACTION");
        registerReceiver(refreshReceiver, filter);
    }
}
