/*
 * The screen is built in code as a black FrameLayout holding a ViewPager with a title bar over its
 * top. onCreate reads the conversation's messages of body type 2 into photos and records which one
 * to open at. It then gives the pager an adapter over that list and keeps the title in step with
 * the selected page. The title bar and more dialog are exposed through getters.
 */
package com.dalsalix.messenger.ui.picture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseFragmentAct;

import java.util.ArrayList;
import java.util.List;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;
import unnamed.ConversationDao;
import unnamed.PhotoInfo;
import unnamed.PictureMoreDialog;

/**
 * Pages through the pictures of one conversation (extra "jid"), opening at the message whose row
 * id is extra "id". Each page is a PhotoShowFragment; the title bar shows "n/total" and its right
 * button opens the picture's more dialog.
 */
public class PhotoGalleryAct extends BaseFragmentAct {

    private TitleBarLayout titleBar;
    private PictureMoreDialog moreDialog;
    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        ViewPager pager = new ViewPager(this);
        // The pager needs an id so the fragment adapter can tag and restore its page fragments.
        pager.setId(R.id.pager);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = new TitleBarLayout(this);
        root.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        moreDialog = new PictureMoreDialog(this, R.style.DownToUpSlideDialog);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("更多");
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.show();
            }
        });

        String jid = getIntent().getStringExtra("jid");
        // With no "id" extra, -1 is used, and the gallery opens at the first picture unless a
        // message carries -1.
        int id = getIntent().getIntExtra("id", -1);
        int current = 0;
        // Each message whose retryCount equals the id sets current to the index it is about to
        // get, so a match on the third message gives 2; if several match, the last one wins.
        for (ChatMessage message : ConversationDao.queryByBodyType(jid, 2)) {
            if (message.retryCount == id) {
                current = photos.size();
            }
            PhotoInfo photo = new PhotoInfo();
            // The image body's thumb url is what each page shows as its large url.
            photo.setLargeUrl(message.getImageBody().getThumburl());
            photos.add(photo);
        }

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built per position with its PhotoInfo passed as a serialized
                // argument, so the page does not hold a reference to this list.
                PhotoShowFragment fragment = new PhotoShowFragment();
                Bundle args = new Bundle();
                args.putSerializable("photo", photos.get(position));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        // Jumps to the start page without animation.
        pager.setCurrentItem(current, false);
        // Called directly because the page listener is not relied on to fire for the first page.
        updateTitle(current);
    }

    private void updateTitle(int position) {
        // Positions count from zero, so position 2 of 5 pictures shows "3/5"; an empty list leaves
        // the title blank.
        titleBar.setTitle(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public PictureMoreDialog getMoreDialog() {
        return moreDialog;
    }
}
