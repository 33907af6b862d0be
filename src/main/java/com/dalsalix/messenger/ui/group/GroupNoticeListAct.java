/*
 * Keeps two parallel lists, notices holding the data and lines holding the text the ArrayAdapter
 * shows, and rebuilds lines from notices on every change so a list position indexes notices
 * directly. Page loads, publishes and deletes run on new threads that are handed the handler, and
 * handleMessage on the main thread applies each reply to loading, hasMore, notices and editing. A
 * first page replaces the list, later pages append with duplicates dropped, and scrolling to the
 * end asks for the next page. Each redraw also resets the activity result to the title of the
 * first notice.
 */
package com.dalsalix.messenger.ui.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.View;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.util.ArrayList;

import unnamed.DbManager;
import unnamed.DialogUtils;
import unnamed.Notice;
import unnamed.NoticePublisher;
import unnamed.RoomMessageLoader;
import unnamed.RoomTaskItem;
import unnamed.RoomTaskRunner;

/**
 * The notices of a group ("groupJID"), newest first; the list loads the next page at its end and
 * a tap shows the whole notice. An admin ("isAdmin") publishes a notice from the title bar, and
 * edits or deletes one with a long press (an edit publishes the changed notice and then deletes
 * the old one). The result carries "noticeTitle", the title of the newest notice ("" for none).
 */
public class GroupNoticeListAct extends BaseAct {

    /**
     * Message codes for handler: what picks the branch in handleMessage, and obj is read as a
     * notice list for the two page codes, a RoomTaskItem for MSG_DELETED and an optional error
     * text for the two failure codes.
     */
    private static final int MSG_FIRST_PAGE = 5;
    private static final int MSG_NEXT_PAGE = 1;
    private static final int MSG_PUBLISHED = 0;
    private static final int MSG_PUBLISH_FAILED = -1;
    private static final int MSG_DELETED = 3;
    private static final int MSG_DELETE_FAILED = 4;

    private String groupJid;
    private boolean isAdmin;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<Notice> notices = new ArrayList<Notice>();
    private final ArrayList<String> lines = new ArrayList<String>();
    /**
     * loading blocks overlapping page requests until a page reply clears it; hasMore turns false
     * when a page adds nothing, which stops further scroll-triggered loads.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * The notice being edited; deleted once its changed copy is published.
     */
    private Notice editing;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog editDialog;

    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Replies from worker threads can arrive after the activity is finishing; those are
            // dropped so no views or results are touched.
            if (isFinishing())
                return;
            switch (msg.what) {
                case MSG_FIRST_PAGE:
                    loading = false;
                    notices.clear();
                    addNotices((ArrayList<Notice>) msg.obj);
                    // An empty first page leaves nothing to page through, so loadNextPage will not
                    // run.
                    hasMore = !notices.isEmpty();
                    break;
                case MSG_NEXT_PAGE: {
                    loading = false;
                    int before = notices.size();
                    addNotices((ArrayList<Notice>) msg.obj);
                    // Only newly added notices count: with 20 shown and a page of 5 duplicates,
                    // the size stays 20 and paging stops.
                    hasMore = notices.size() > before;
                    break;
                }
                case MSG_PUBLISHED:
                    ToastAlone.showToast(getApplicationContext(), "发布成功");
                    // The old notice is deleted only after its replacement is published, so a
                    // failed publish leaves it in place.
                    if (editing != null) {
                        delete(editing);
                        editing = null;
                    }
                    // Reloads from offset 0 so the new notice appears at the head of the list.
                    loadFirstPage();
                    break;
                case MSG_PUBLISH_FAILED:
                    // Clearing editing here keeps a later successful publish of a new notice from
                    // deleting the old one.
                    editing = null;
                    ToastAlone.showToast(getApplicationContext(),
                            TextUtils.isEmpty((String) msg.obj) ? "发布失败" : (String) msg.obj);
                    break;
                case MSG_DELETED: {
                    RoomTaskItem item = (RoomTaskItem) msg.obj;
                    // Removes the cached copy by id, then the first in-memory notice with that id,
                    // and redraws, which also updates the result title.
                    DbManager.noticeDao.deleteNotice(item.id);
                    for (int i = 0; i < notices.size(); i++) {
                        if (item.id.equals(notices.get(i).noticeId)) {
                            notices.remove(i);
                            break;
                        }
                    }
                    showNotices();
                    break;
                }
                case MSG_DELETE_FAILED:
                    ToastAlone.showToast(getApplicationContext(),
                            TextUtils.isEmpty((String) msg.obj) ? "删除失败" : (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_list);
        groupJid = getIntent().getStringExtra("groupJID");
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);

        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitle("群公告");
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (isAdmin) {
            titleBar.setRightText("发布");
            titleBar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPublishDialog(null);
                }
            });
        } else {
            titleBar.hideRightTextButton();
        }

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notice notice = notices.get(position);
                new AlertDialog.Builder(GroupNoticeListAct.this)
                        .setTitle(notice.title)
                        .setMessage(notice.content + "\n\n" + byLine(notice))
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
        // Long press is wired only for admins, so other members can only view notices.
        if (isAdmin) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    showEditDialog(notices.get(position));
                    return true;
                }
            });
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is visible, e.g. first 10 plus 10 visible reaches a total
                // of 20; this also holds on every callback for a list that fits the screen, so the
                // guards in loadNextPage keep it to one request at a time.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        loadFirstPage();
    }

    private void loadFirstPage() {
        loading = true;
        // Offset 0 and no anchor notice ask for the newest page; loading is set before the thread
        // starts so scroll callbacks meanwhile do not request a page too.
        new Thread(new RoomMessageLoader(groupJid, true, 0, handler, null)).start();
    }

    private void loadNextPage() {
        // Skips while a request is pending, after paging ended, or while the list is empty, since
        // the request needs the last notice.
        if (loading || !hasMore || notices.isEmpty())
            return;
        loading = true;
        // The count shown is the offset and the last notice shown is the anchor for the next page.
        new Thread(new RoomMessageLoader(groupJid, false, notices.size(), handler,
                notices.get(notices.size() - 1))).start();
    }

    /**
     * Adds the notices not shown yet.
     */
    private void addNotices(ArrayList<Notice> list) {
        if (list != null) {
            for (Notice notice : list) {
                boolean shown = false;
                for (Notice old : notices) {
                    // A notice whose non-null id is already listed is skipped; a notice with a
                    // null id is always added, since no old notice matches it.
                    if (old.noticeId != null && old.noticeId.equals(notice.noticeId)) {
                        shown = true;
                        break;
                    }
                }
                if (!shown)
                    notices.add(notice);
            }
        }
        showNotices();
    }

    private void showNotices() {
        lines.clear();
        for (Notice notice : notices) {
            lines.add(notice.title + "\n" + byLine(notice));
        }
        adapter.notifyDataSetChanged();
        Intent data = new Intent();
        // Set on every redraw, so whenever the activity closes the caller gets the title at index
        // 0, or the empty string once no notices remain.
        data.putExtra("noticeTitle", notices.isEmpty() ? "" : notices.get(0).title);
        setResult(RESULT_OK, data);
    }

    private static String byLine(Notice notice) {
        // Author, two spaces, then the date; with no author only the date, and with neither the
        // empty string.
        return (TextUtils.isEmpty(notice.author) ? "" : notice.author + "  ")
                + (notice.modifiedDate == null ? "" : notice.modifiedDate);
    }

    private void showEditDialog(final Notice notice) {
        // The listener reads editDialog, which is assigned from this call's return before show, so
        // it is set by the time a button is tapped.
        editDialog = DialogUtils.showEditNoticeDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
                if (v.getId() == R.id.tv_edit) {
                    showPublishDialog(notice);
                } else if (v.getId() == R.id.tv_delete) {
                    delete(notice);
                }
            }
        });
        editDialog.show();
    }

    private void delete(Notice notice) {
        RoomTaskItem item = new RoomTaskItem();
        // Only the notice id and the group are sent; the handler finds the notice again by that id
        // when the delete reply arrives.
        item.id = notice.noticeId;
        item.roomJid = groupJid;
        new Thread(new RoomTaskRunner(handler, item)).start();
    }

    /**
     * Title and content of a new notice, or of a changed copy of old.
     */
    private void showPublishDialog(final Notice old) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, e.g. 32 at density 2; the bottom gets no padding.
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, 0);
        final EditText titleEdit = new EditText(this);
        titleEdit.setHint("标题");
        titleEdit.setSingleLine(true);
        final EditText contentEdit = new EditText(this);
        contentEdit.setHint("内容");
        contentEdit.setMinLines(3);
        if (old != null) {
            titleEdit.setText(old.title);
            contentEdit.setText(old.content);
        }
        layout.addView(titleEdit);
        layout.addView(contentEdit);
        new AlertDialog.Builder(this)
                .setTitle(old == null ? "发布公告" : "编辑公告")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("发布", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = titleEdit.getText().toString().trim();
                        String content = contentEdit.getText().toString().trim();
                        // Both fields must be non-empty after trimming; otherwise nothing is sent.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                            ToastAlone.showToast(getApplicationContext(), "标题和内容不能为空");
                            return;
                        }
                        // Recorded only when a request is sent; it is null for a new notice, so
                        // MSG_PUBLISHED then deletes nothing.
                        editing = old;
                        new Thread(new NoticePublisher(handler, groupJid, title, content)).start();
                    }
                })
                .show();
    }
}
