/*
 * Hosts the organization browser as an OrgFragment in the frame container and hands back
 * navigation to that fragment. Top-level organizations are looked up under parent "-1". When there
 * is exactly one, the fragment opens on it directly, with its type as the title and edit mode off.
 * A breadcrumb intent extra decides whether the first fragment goes on the back stack with a
 * breadcrumb title.
 */
package com.dalsalix.messenger.selectPerson;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseFragmentAct;
import com.dalsalix.messenger.ui.group.addmember.OrgFragment;

import java.util.HashMap;
import java.util.List;

import unnamed.DbManager;
import unnamed.FilterOption;
import com.dalsalix.linyi.R;

public class SelectOrgAct extends BaseFragmentAct {

    private TitleBarLayout titleBar;

    private String title = "组织机构";
    public boolean showBreadCrumb = false;

    /**
     * Fragments are keyed by title; the first one is stored under the title chosen in onCreate.
     */
    public HashMap<String, OrgFragment> orgFragments = new HashMap<String, OrgFragment>();
    Boolean editMode = false;
    FragmentTransaction fragmentTransaction;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orgnazition);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectOrgAct.this.onBackPressed();
            }
        });

        // A null result, or any count other than exactly one, keeps the default title.
        List<FilterOption> orgList = DbManager.roomConfigDao.findOrgs("-1");
        if (orgList != null && orgList.size() == 1) {
            title = orgList.get(0).type;
        }
        showBreadCrumb = getIntent().getBooleanExtra("is_show_bread_crumb", false);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            OrgFragment newFragment = new OrgFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("edit_mode", editMode);
            arguments.putString("title", title);
            // A single top-level org overrides the title and edit mode and passes its value as
            // orgId together with from = 2.
            if (orgList != null && orgList.size() == 1) {
                arguments.putString("orgId", orgList.get(0).value);
                arguments.putString("title", orgList.get(0).type);
                arguments.putInt("from", 2);
                arguments.putBoolean("edit_mode", false);
                title = orgList.get(0).type;
            }
            newFragment.setArguments(arguments);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frameContainer, newFragment, "orgnazition");
            if (showBreadCrumb) {
                fragmentTransaction.setBreadCrumbTitle(title);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
            }
            orgFragments.put(title, newFragment);//保存
            // commitAllowingStateLoss lets the commit proceed even if the activity state has
            // already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public boolean shouldFilterTouch() {
        return true;
    }

    public void updateTitle(String t) {
        this.titleBar.setTitle(t);

    }

    @Override
    public void onBackPressed() {
        // Back never reaches super, so neither the back key nor the title-bar arrow closes the
        // activity here. The current OrgFragment's goBack decides what happens, and with any other
        // fragment nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        if (fragment != null && fragment instanceof OrgFragment) {
            ((OrgFragment) fragment).goBack();
        }
    }
}
