/*
 * Shows one group chat's details and lets the user change them. Covers the avatar, name, member
 * grid, notice, pin and do-not-disturb switches, and actions to invite, remove, transfer
 * ownership, upgrade, share or leave. The group id comes from the "groupJID" extra, and initViews
 * fills the screen from local database rows before starting a GroupMemberLoader thread. A
 * MemberEvents.GroupInfoEvent for the same group then rebuilds the screen in showGroupInfo.
 * Background tasks report back through the shared handler by integer codes; 10001 and 10002 show
 * and hide one loading dialog, and a delayed 30000 message acts as a 30-second timeout.
 */
package com.dalsalix.messenger.ui.group;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.selectPerson.SelectPersonAct;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.ProfileAct;
import com.dalsalix.messenger.ui.group.addmember.AddGroupMemberAct;
import com.dalsalix.messenger.ui.group.grade.UpgradeClassAct;
import com.dalsalix.messenger.utils.EscapeUnescape;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.widget.CircleImageView;
import com.dalsalix.messenger.widget.SlideSwitchView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.commons.io.IOUtils;

import unnamed.GroupCache;
import unnamed.AccountHolder;
import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.ChatEvents;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.DbManager;
import unnamed.DebugLog;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.GroupAction;
import unnamed.GroupAvatarTask;
import unnamed.GroupMemberDao;
import unnamed.GroupMemberLoader;
import unnamed.GroupMembersSender;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageUploader;
import unnamed.MemberEvents;
import unnamed.MessageDialog2;
import unnamed.Notice;
import unnamed.PictureTypeChooseDialog;
import unnamed.QrCodeLauncher;
import unnamed.QuitGroupTask;
import unnamed.SelectionState;
import unnamed.ServerUrls;
import unnamed.SortableItem2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UpdateClassPromptDialog;

public class GroupDetailAct extends BaseAct implements OnClickListener {

	private final int notifyNone = 0;
	private final int notifyAll = 1;
	private final int pageSize = 20;
	private TitleBarLayout titleBar = null;
	private CircleImageView avatarView;
	private TextView groupNameView;
	private TextView forbidTextView;
	private TextView memberCountView;
	private GridView memberGrid;
	private TextView emptyView;
	private TextView nickNameView;
	private TextView noticeView;
	private TextView ownerTransferView;
	private TextView upgradeView;
	private TextView adminsManageView;
	private SlideSwitchView topSwitch;
	private SlideSwitchView notDisturbSwitch;
	private TextView authView;
	private TextView exitGroupView;
	/**
	 * Cached row for the current user in this group; null means "not read yet", so getSelfMember
	 * rereads it from the database.
	 */
	private SortableItem2 selfMember = null;
	/**
	 * Cached group record, loaded lazily by getGroupInfo; showGroupInfo resets it to null to force
	 * a fresh read.
	 */
	private GroupAction groupInfo = null;
	private String groupJid;
	/**
	 * Created once on the first 10001 message and reused for every later show and hide.
	 */
	private Dialog loadingDialog;
	private Dialog exitDialog = null;
	private Dialog noPermissionDialog = null;
	private PictureTypeChooseDialog avatarDialog;
	/**
	 * Output file for camera and crop results, created once in changeAvatar and read again by the
	 * camera, album and crop results in onActivityResult.
	 */
	private Uri imageUri = null;
	/**
	 * Only read by exitGroup: 1 starts QuitGroupTask without the handler, so no success or failure
	 * message comes back; any other value goes through handler cases 2 and 3.
	 */
	private int exitMode = 0;
	/**
	 * Set from each GroupInfoEvent and passed on to UpgradeClassAct, so it is only filled once
	 * showGroupInfo has run.
	 */
	private String  bigAvatarUrl;
	/**
	 * Uses the group placeholder drawable both while loading and when the load fails.
	 */
	private void loadAvatar(String url) {
		ImageOptions.Builder builder = new ImageOptions.Builder();
		builder.setLoadingResId(R.drawable.ic_groupchat_holo);
		builder.setFailureResId(R.drawable.ic_groupchat_holo);
		ImageLoader.getInstance().displayWithOptions(url,this.avatarView, builder.build());

	}

	/**
	 * Built in a field initializer with the no-argument Handler constructor, so it binds to the
	 * looper of the thread that constructs the activity and runs every case below on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 邀请成功，刷新群头像
			case 0: {
				ToastAlone.showToast(getApplicationContext(), "邀请发送成功");
				handler.sendEmptyMessage(10002);
				getGroupInfo();
				// Invite succeeded: msg.obj is read as the list of invited jids. For groups whose
				// type number is 2 the avatar is user-set, so no composite avatar is rebuilt.
				if (msg.obj != null && groupInfo != null) {
					PIMEGroup.GroupType type = PIMEGroup.GroupType.valueOf(groupInfo.builder.getGroup().getCategory());
					if (type.getNumber() == 2)
						break;
					// Collects one avatar URL per current member and per invitee, substituting a
					// fixed placeholder string for empty URLs and counting jids missing from the
					// contact cache.
					ArrayList<String> names = (ArrayList<String>) msg.obj;
					int t = 0;
					int noNames = 0;
					/*群成员原始数组*/
					ArrayList<SortableItem2> members = DbManager.groupMemberDao.getMembers(groupJid);
					// Each pass rereads the contact cache for the same member list. noNames is
					// never reset, so after any miss only the t >= 5 limit ends the loop. With 3
					// members, 2 invitees and one uncached contact, allNames has 4 of 5 entries,
					// and the task starts on the fifth pass with those 4 URLs. A null member list
					// skips the rebuild entirely.
					while (members != null) {
						t++;
						ArrayList<String> allNames = new ArrayList<String>();
						for (SortableItem2 member : members) {
							ContactInfo2 contactInfo = ContactCache.getInstance().getContactInfo(member.jid);
							if (contactInfo != null) {
								String obj = contactInfo.avatarUrl;
								if (TextUtils.isEmpty(obj)) {
									obj = "空地址";
								}
								allNames.add(obj);
							} else {
								noNames++;
							}
						}
						for (String name2 : names) {
							ContactInfo2 contactInfo = ContactCache.getInstance().getContactInfo(name2);
							if (contactInfo != null) {
								String obj = contactInfo.avatarUrl;
								if (TextUtils.isEmpty(obj)) {
									obj = "空地址";
								}
								allNames.add(obj);
							} else {
								noNames++;
							}
						}
						// All URLs found, fifth pass reached, or no contact missing: hand the URL
						// list to GroupAvatarTask on a new thread and leave the loop.
						if (((members.size() + names.size()) == allNames.size()) || t >= 5 || noNames <= 0) {
							new Thread(new GroupAvatarTask(handler, groupJid, allNames)).start();
							break;
						}
					}
				}
			}
				break;
			// 群头像修改成功
			case 419:
				// Avatar changed: the new big-avatar URL is read from GroupCache. Any exception
				// there leaves the URL null before loadAvatar runs.
				String avatarLightUrl = null;
				try {
					GroupAction grouporg = GroupCache.getInstance()
							.getGroupInfo(groupJid);
					avatarLightUrl = grouporg.builder.getGroup().getBigAvatar();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastAlone.showToast("修改头像成功");
				loadAvatar(avatarLightUrl);
				handler.sendEmptyMessage(10002);
				break;
			case 1: {
				handler.sendEmptyMessage(10002);
				ToastAlone.showToast(getApplicationContext(), "邀请发送失败");
				break;
			}
			case 2000: {
				ToastAlone.showToast("已成功分享给好友");
			}
				break;
			case 2001: {
				ToastAlone.showToast("分享失败");
			}
				break;
				
			case 2: {
				handler.sendEmptyMessage(10002);
				ToastAlone.showToast(getApplicationContext(), "退群成功");
				setResult(RESULT_OK);
				finish();
				break;
			}

			case 3: {
				handler.sendEmptyMessage(10002);
				ToastAlone.showToast(getApplicationContext(), "退群失败");
				break;
			}

			// 群公告
			case 5: {
				// Notice list: only the first notice's title is shown, and a null or empty list
				// clears the text.
				if(msg.obj==null){
					noticeView.setText("");
					return;
				}
				ArrayList<Notice> notices = (ArrayList<Notice>) msg.obj;
				if (notices != null && notices.size() > 0) {
					String noticeHtml = notices.get(0).title;
					noticeView.setText(noticeHtml);
				} else {
					noticeView.setText("");
				}
			}
				break;

			// 获取群信息
			case 22: {
				ToastAlone.showToast( "获取群信息失败,暂无法分享!");
			}
				break;
			// 显示加载框
			case 10001:		{
					// Every show queues a 30000 message 30 seconds later, so the dialog closes
					// even if no task ever sends 10002.
					if (loadingDialog == null) {
						loadingDialog = DialogUtils.showLoadingDialog(GroupDetailAct.this, getString(R.string.loading));
					}
					loadingDialog.show();
					handler.sendEmptyMessageDelayed(30000, 30000L);
				}
				break;
			// 关闭加载框或加载超时
			case 10002: 
			case 30000: {
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
				// removeMessages drops every pending timeout, so one hide cancels the timeouts of
				// all earlier shows.
				handler.removeMessages(30000);
			}break;
			case 21: {
				/********调用分享接口********/
				String groupJid2 = groupJid;
				// Sharing: builds the invitation text and a share URL, then shows a bottom sheet
				// with one target per button.
				String subStr = groupJid2.split("@")[0];
				String domain = ServerUrls.getShareBaseUrl();
				
				String shareAppName = getResources().getString(R.string.app_name);
				
			    ContactInfo2 uinfo = ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid());
			    GroupAction g = GroupCache.getInstance()
						.getGroupInfo(groupJid);
				// The inviter is named by the current user's cached contact name, falling back to
				// the account username when that name is empty.
				String msg2 = (TextUtils.isEmpty(uinfo.name) ? AppSession.session.currentUser.userBuilder.getUsername() :
					uinfo.name)+"邀请你加入群聊:"+(TextUtils.isEmpty(g.groupJid)?"":g.groupJid);
				
				String smallLightUrl2 =g.builder.getGroup().getBigAvatar();
				String realUrl = null;
				String shareImageUrl = smallLightUrl2;//分享图片
				try {
					// Each query value is URL-encoded as UTF-8 and then passed through
					// EscapeUnescape.escape. The image is the big avatar, else the small avatar,
					// else an empty string, and the app package name is appended.
					realUrl = domain
							+ "groupJid="
							+ EscapeUnescape.escape(URLEncoder.encode(
									groupJid,"utf-8"))
							+ "&groupName="
							+ EscapeUnescape.escape(URLEncoder.encode(
									g.builder.getGroup().getName(),"utf-8"))
							+ "&groupImg="
							+ EscapeUnescape
									.escape(URLEncoder
											.encode(TextUtils.isEmpty(g.builder.getGroup().getBigAvatar()) 
											? (TextUtils.isEmpty(g.builder.getGroup().getSmallAvatar()))?"":g.builder.getGroup().getSmallAvatar()
											: g.builder.getGroup().getBigAvatar(),"utf-8")) + "&clientPackageName="+getPackageName();
					

					DebugLog.logError("realUrl" + realUrl);
					
					/*** 对话框 ***/
					final Dialog dialog = new Dialog(GroupDetailAct.this, R.style.loadingDialog);
					// Full-width, content-height dialog pinned to the bottom of the window and
					// closable by touching outside. Any exception while it is built lands in the
					// empty catch below, and no dialog appears.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_group_share);
					Window window = dialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值

					lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
					window.setAttributes(lp);

					window.setGravity(Gravity.BOTTOM);
					// 设置可以点击外部取消窗口
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);

					// Sends the share inside the app: SelectPersonAct receives share type 2 plus
					// the group's jid, name and big avatar.
					dialog.findViewById(R.id.shareSendFriend).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(GroupDetailAct.this,
									SelectPersonAct.class)
									.putExtra("shareMsgType", 2).putExtra("shareGroupJid", groupJid).putExtra("shareGroupName", g.builder.getGroup().getName()).putExtra("shareGroupImg", g.builder.getGroup().getBigAvatar()));
							dialog.dismiss();
						}
					});
					
					
					final String shareMsg=msg2;
					final String shareImageUrl2=shareImageUrl;
					final String realUrl2 = realUrl;
					// Both this button and the next pass the same URL, title, text and image to
					// shareToWeChat, differing only in the 0 or 1 second argument.
					dialog.findViewById(R.id.shareWX).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							QrCodeLauncher.getInstance().shareToWeChat(GroupDetailAct.this, 0, realUrl2, shareAppName, shareMsg, shareImageUrl2);
							dialog.dismiss();
						}
					});
					
					dialog.findViewById(R.id.shareWXG).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							QrCodeLauncher.getInstance().shareToWeChat(GroupDetailAct.this, 1, realUrl2, shareAppName, shareMsg, shareImageUrl2);
							dialog.dismiss();	
						}
					});
					dialog.findViewById(R.id.shareQQ).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							QrCodeLauncher.getInstance().shareToQq(GroupDetailAct.this, shareAppName, shareMsg, realUrl2, shareImageUrl2, getResources().getString(R.string.app_name));
							dialog.dismiss();
						}
					});
					
					
					// This button only closes the dialog.
					dialog.findViewById(R.id.shareSina).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					dialog.findViewById(R.id.shareQrCode).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(GroupDetailAct.this,GroupQrAct.class)
							.putExtra("groupJid", groupJid).putExtra("groupName", g.builder.getGroup().getName()).putExtra("groupImg", g.builder.getGroup().getBigAvatar()));
							dialog.dismiss();
						}
					});
					
					
					// Copies the built share URL, not the invitation text, to the clipboard.
					dialog.findViewById(R.id.shareClipBoard).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastAlone.showToast("群分享已经复制!");
							ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(""+realUrl2);
							dialog.dismiss();
						}
					});

					dialog.findViewById(R.id.webOperateCancel).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();
					
					/*** 对话框 ***/

				} catch (Exception e) {
				}

			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view by id.
		setContentView(R.layout.act_groupdetail);
		titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		titleBar.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		initViews();
	}

	private void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.iv_groupAvatar);
		groupNameView = (TextView) findViewById(R.id.tv_gName);
		forbidTextView = (TextView) findViewById(R.id.tv_Forbidtext);

		memberCountView = (TextView) findViewById(R.id.tv_groupMemberCount);
		memberGrid = (GridView) findViewById(R.id.gridView_gMember);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		nickNameView = (TextView) findViewById(R.id.tv_gUserNickName);
		noticeView = (TextView) findViewById(R.id.tv_gNotice);
		ownerTransferView = (TextView) findViewById(R.id.tv_gOwnerTransfer);
		upgradeView = (TextView) findViewById(R.id.tv_gUpgrade);
		adminsManageView = (TextView) findViewById(R.id.tv_gAdminsManage);
		topSwitch = (SlideSwitchView) findViewById(R.id.check_isTop);
		notDisturbSwitch = (SlideSwitchView) findViewById(R.id.check_isNotDisturb);
		authView = (TextView) findViewById(R.id.tv_gAuth);
		exitGroupView = (TextView) findViewById(R.id.tv_ExitGroup);

		Intent data = getIntent();
		// The group jid comes from the launching intent; every database lookup and task below
		// depends on it.
		groupJid = data.getStringExtra("groupJID");

		// The loading dialog is shown before the lookups, and 10002 from showGroupInfo or the
		// 30-second timeout hides it.
		handler.sendEmptyMessage(10001);

		getGroupInfo();
		getSelfMember();

		// Until a GroupInfoEvent arrives, the name row shows the group's jid rather than its name.
		if (groupInfo != null) {
			groupNameView.setText(groupInfo.groupJid);
		}
		SelectionState state = DbManager.vcardDao.findRoomConfig(groupJid);

		// The switches are set from the stored room config before setListeners runs, so these
		// setChecked calls do not fire the listeners. The two calls below then write the same
		// values back to settings and the database and post a RemoveEvent.
		notDisturbSwitch.setChecked(state.isRejected());
		topSwitch.setChecked(state.isSelected());

		// 改变 绑定了群id和未读数 数据 变动 通知列表
		setGroupNotDisturb(groupJid, state.isRejected());
		setGroupTop(groupJid, state.isSelected());
		// The exit button stays hidden until showGroupInfo has loaded the group and chosen its
		// label.
		exitGroupView.setVisibility(View.GONE);

		// Loads members in the background with this handler attached.
		new Thread(new GroupMemberLoader(groupJid, handler, true)).start();

		setListeners();
	}

	private void setListeners() {
		avatarView.setOnClickListener(this);
		groupNameView.setOnClickListener(this);
		noticeView.setOnClickListener(this);
		exitGroupView.setOnClickListener(this);
		nickNameView.setOnClickListener(this);
		ownerTransferView.setOnClickListener(this);
		upgradeView.setOnClickListener(this);
		adminsManageView.setOnClickListener(this);
		this.findViewById(R.id.li_groupMember).setOnClickListener(this);
		this.findViewById(R.id.Re_groupmember).setOnClickListener(this);
		this.topSwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setGroupTop(groupJid, isChecked);
					}
				});
		this.notDisturbSwitch
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setGroupNotDisturb(groupJid, isChecked);
					}
				});
		this.memberGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SortableItem2 sortableItem2 = (SortableItem2) parent
						.getItemAtPosition(position);
				if (sortableItem2 != null) {
					// Items whose jid equals the two fixed strings below are the adapter's add and
					// remove entries. Only non-MEMBER roles may use them; any other item opens
					// that contact's profile.
					boolean isAdmin = canManage();
					// 添加群成员
					if (sortableItem2.jid.equals("add@365ime.com")) {
						if (isAdmin) {
							AddGroupMemberAct.start(GroupDetailAct.this,
									groupJid);
						} else
							ToastAlone
									.showToast(
											getApplicationContext(),
											GroupDetailAct.this
													.getString(R.string.groupDetail_Toast_PermissionDenied));
					}
					// 删除群成员
					else if (sortableItem2.jid.equals("del@365ime.com")) {
						if (isAdmin) {
							// Removal opens the member list in multi-choice mode with request code
							// 2, and the result is handled in onActivityResult.
							Intent intentAct = new Intent(GroupDetailAct.this,
									GroupMemberAct.class);
							intentAct.putExtra("groupJID", groupJid);
							intentAct.putExtra("isAdmin", isAdmin);
							intentAct
									.putExtra("isMultiChoiceMode",
											true);
							intentAct
									.putExtra(
											"from",
											2);
							startActivityForResult(intentAct,
									2);
						} else
							ToastAlone
									.showToast(
											getApplicationContext(),
											GroupDetailAct.this
													.getString(R.string.groupDetail_Toast_PermissionDenied));
					}
					// 查看联系人信息
					else {
						Intent intent = new Intent(GroupDetailAct.this,
								ProfileAct.class);
						intent.putExtra("self_jid", sortableItem2.jid);
						startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * 设置群置顶
	 */
	void setGroupTop(String jid, Boolean isTop) {
		// The pin flag is written to three places: in-memory chat settings, the message table for
		// the current user, and the room config as 1 or 0. The RemoveEvent that follows lets
		// listeners refresh.
		AppSession.session.getSettings().chatSettings.setTop(jid, isTop);
		// 更新数据库 绑定到相应的信息
		DbManager.messageDao.setTop(
				AppSession.session.currentUser.userBuilder.getJid(), jid, isTop);
		DbManager.vcardDao.setRoomTop(jid, (isTop == true) ? 1 : 0);
		// 改变 绑定了群id的未读数
		AccountHolder.getCurrent().post(new ChatEvents.RemoveEvent());
	}

	/**
	 * 设置消息免打扰
	 */
	void setGroupNotDisturb(String jid, Boolean isNotDisturb) {
		AppSession.session.getSettings().chatSettings.setNotDisturb(jid, isNotDisturb);
		// 更新数据库 绑定到相应的信息
		DbManager.messageDao.setNotDisturb(
				AppSession.session.currentUser.userBuilder.getJid(), jid,
				isNotDisturb);
		// Do-not-disturb is stored in the room config as -1 when on and 0 when off.
		DbManager.vcardDao.setRoomDisturb(jid, (isNotDisturb == true) ? -1
				: 0);
		// 改变 绑定了群id的未读数
		AccountHolder.getCurrent().post(new ChatEvents.RemoveEvent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive while the activity is closing are ignored.
		if (isFinishing())
			return;
		switch (requestCode) {
		case 2:// 邀请新成员
			// With no "inviteList" extra, for example after removing members, members are reread
			// from the database. The grid and count change only when the row count differs from
			// the adapter's current count.
			if (data == null || data != null && !data.hasExtra("inviteList")) {
				// 添、删 成员 重新获取成员列表
				ArrayList<SortableItem2> arrayList = DbManager.groupMemberDao
						.getMembers(groupJid);
				MemberGridAdapter adapter = (MemberGridAdapter) memberGrid
						.getAdapter();
				if (arrayList != null && arrayList.size() != adapter.getCount()) {
					adapter.updateMode(canManage(), true);
					adapter.setMembers(arrayList);
					memberCountView.setText(arrayList.size() + "人");
				}

			} else {
				// The picker returns a HashSet of jids; it is copied into a list for
				// inviteMembers.
				HashSet<String> arrayList = (HashSet<String>) data
						.getSerializableExtra("inviteList");
				ArrayList<String> lt = new ArrayList<String>();
				for (String s : arrayList) {
					lt.add(s);
				}
				inviteMembers(lt);
			}
			break;
		// 拍照
		case 0:
			if (resultCode == RESULT_OK) {
				boolean doCrop = false;
				Uri outUri = null;
				Bitmap bitmap = null;
				// Camera: first try the file written to imageUri, then scan it so the media store
				// knows it, and decode it at most 360x360.
				if (imageUri != null
						&& FileUtils2.exists(imageUri.getSchemeSpecificPart())) {
					MediaScannerConnection
							.scanFile(
									this,
									new String[] { imageUri
											.getSchemeSpecificPart() },
									new String[] { "image/jpeg", "image/png" },
									null);
					bitmap = ImageUtils.getCompressBitmapByUri(this, imageUri,
							360, 360);
					if (bitmap != null) {// 说明拍照成功
						outUri = imageUri;
						doCrop = true;
					}
				}
				// 不能开启裁剪的情况下，还需要获取data参数中携带的图片
				if (!doCrop && data != null) {
					// Without a usable file, fall back to the returned content Uri, then to the
					// "data" bitmap extra, which is saved as JPEG at quality 100 into imageUri.
					if (data.getData() != null) {
						bitmap = ImageUtils.getCompressBitmapByUri(this,
								data.getData(), 360, 360);
						if (bitmap != null) {
							outUri = data.getData();
						}
					}
					if (bitmap == null && data.getExtras() != null) {
						bitmap = (Bitmap) data.getExtras().getParcelable(
								"data");
						if (bitmap != null) {
							FileOutputStream fout = null;
							try {
								fout = new FileOutputStream(new File(
										imageUri.getSchemeSpecificPart()));
								bitmap.compress(Bitmap.CompressFormat.JPEG,
										100, fout);
								outUri = imageUri;
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								IOUtils.closeQuietly(fout);
							}
						}
					}
				}
				// cropImageUri starts the crop for request code 20 with 120x120 output. If it
				// returns false, the bitmap is uploaded directly with the loading dialog shown.
				if (!ImageUtils.cropImageUri(this, outUri, imageUri, 20, 120,
						120)) {
					handler.sendEmptyMessage(10001);
					new ImageUploader().upload(handler, bitmap, groupJid);
				}
			}
			break;
		// 从相册选择
		case 1:
			// Album: a cancelled pick returns early. A started crop ends here, and its result
			// arrives as request 20; otherwise the decoded image is uploaded as is.
			if (resultCode != RESULT_OK) {
				return;
			}
			if (data != null) {
				Uri imageUriPich = data.getData();
				if (ImageUtils.cropImageUri(this, imageUriPich, imageUri, 20,
						120, 120)) {
					return;
				}
				Bitmap _bitmapPich = ImageUtils.getCompressBitmapByUri(this,
						imageUriPich, 360, 360);
				new ImageUploader().upload(handler, _bitmapPich, groupJid);
			}
			break;
		// 裁剪返回
		case 20:
			if (resultCode == RESULT_OK) {
				Bitmap _bitmapPhoto = null;
				// Crop result: read the cropped file at imageUri, then the returned Uri, then the
				// "data" bitmap extra, in that order.
				if (imageUri != null
						&& FileUtils2.exists(imageUri.getSchemeSpecificPart())) {
					_bitmapPhoto = ImageUtils.getCompressBitmapByUri(this,
							imageUri, 360, 360);
				}
				if (_bitmapPhoto == null && data != null) {
					if (data.getData() != null) {
						_bitmapPhoto = ImageUtils.getCompressBitmapByUri(this,
								data.getData(), 360, 360);
					}
					if (_bitmapPhoto == null && data.getExtras() != null) {
						_bitmapPhoto = (Bitmap) data.getExtras().getParcelable(
								"data");
					}
				}
				new ImageUploader().upload(handler, _bitmapPhoto, groupJid);
			}
			break;
		// 群公告
		case 3:
			// Group notice returned from the notice list: show its title directly.
			if (data != null && data.hasExtra("noticeTitle")) {
				String noticeTitle = data.getStringExtra("noticeTitle");
				noticeView.setText(noticeTitle);
			}
			break;
		// After an ownership transfer, members are reloaded on a thread with no handler and the
		// screen closes.
		case 101: {
			// 转让群主后刷新群成员并关闭页面
			new Thread(new GroupMemberLoader(groupJid, null, true)).start();
			finish();
		}
			break;
		case 102:
			// A successful upgrade returns the new avatar and name, which are shown in
			// UpdateClassPromptDialog.
			if (resultCode == RESULT_OK && data != null) {
				new UpdateClassPromptDialog(this, R.style.msgDialog,
						data.getStringExtra("groupAvatar"),
						data.getStringExtra("groupName")).show();
			}
			break;
		case 10103:
		case 10104:
			if (resultCode == RESULT_OK)
				ToastAlone.showToast("success");
			break;
		}
	}

	private void inviteMembers(ArrayList<String> selectedContacts) {
		// A null or empty selection returns before the loading dialog is shown. Handler cases 0
		// and 1 report the invite result and hide the dialog.
		if (selectedContacts == null || selectedContacts.size() == 0)
			return;
		handler.sendEmptyMessage(10001);
		new Thread(new GroupMembersSender(this.groupJid, selectedContacts,
				handler)).start();
	}

	/**
	 * 更新群昵称
	 */
	@Subscribe
	public void updateGMyName(MemberEvents.NickNameChangedEvent event) {

		// Only the current user's nickname change updates the nickname row and that member's cell
		// in the grid.
		if (event.jid.equals(AppSession.session.currentUser.userBuilder.getJid())
				&& nickNameView != null) {
			nickNameView.setText(event.nickName);
			if (memberGrid != null && memberGrid.getAdapter() != null)
				((MemberGridAdapter) memberGrid.getAdapter()).updateNickName(
						event.jid, event.nickName);
		}
	}

	/**
	 * 显示群信息
	 */
	@Subscribe
	public void showGroupInfo(MemberEvents.GroupInfoEvent event) {
		// Events for other groups, or arriving while the activity closes, are ignored.
		if (event == null || TextUtils.isEmpty(groupJid)
				|| TextUtils.isEmpty(event.groupJid)
				|| !groupJid.equals(event.groupJid))
			return;
		if (isFinishing())
			return;
		// 重新赋值为null群信息
		groupInfo = null;
		// Clearing both caches makes the next calls reread the user's role and the group row from
		// the database.
		selfMember = null;
		getSelfMember();
		getGroupInfo();

		if (groupInfo != null) {
			// The cached group record takes the group from the event, so later role checks read
			// the event's category.
			groupInfo.builder.setGroup(event.group);
		}

		// A nonzero result code or a deleted group shows a "no permission" dialog, built once.
		// Confirming it runs QuitGroupTask without the handler.
		if (event.resultCode != 0 || event.group.getIsDeleted() == 1) {
			try {
				handler.sendEmptyMessage(10002);
				if (noPermissionDialog == null) {
					MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(
							GroupDetailAct.this);
					builder.setTitle("暂无权限查看");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									noPermissionDialog.dismiss();
									new Thread(new QuitGroupTask(groupJid,
											true)).start();
								}
							});

					noPermissionDialog = builder.create();
				}
				noPermissionDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			if (groupNameView == null)
				return;
			if (event.group != null) {
				PIMEGroup.GroupType type = PIMEGroup.GroupType
						.valueOf(event.group.getCategory());
				// Type number 2 shows the editable avatar, class titles and admin management, and
				// hides upgrade. Every other type hides the avatar and shows upgrade instead.
				if (type.getNumber() == 2) {
					this.findViewById(R.id.view_line_sub).setVisibility(
							View.GONE);
					this.avatarView.setVisibility(View.VISIBLE);
					this.findViewById(R.id.iv_edit).setVisibility(View.VISIBLE);
					((TextView) this.findViewById(R.id.tv_itemTitle_gName))
							.setText(GroupDetailAct.this
									.getResources()
									.getString(
											R.string.groupDetail_ItemTitle_className));
					((TextView) this.findViewById(R.id.tv_itemTitle_gMember))
							.setText(GroupDetailAct.this
									.getResources()
									.getString(
											R.string.groupDetail_ItemTitle_classMember));
					ownerTransferView
							.setText(GroupDetailAct.this
									.getResources()
									.getString(
											R.string.groupDetail_ItemTitle_classOwnerTransfer));
					upgradeView.setVisibility(View.GONE);
					adminsManageView.setVisibility(View.VISIBLE);
				} else {
					this.findViewById(R.id.view_line_sub).setVisibility(
							View.VISIBLE);
					this.avatarView.setVisibility(View.GONE);
					this.findViewById(R.id.iv_edit)
							.setVisibility(View.GONE);
					((TextView) this.findViewById(R.id.tv_itemTitle_gName))
							.setText(GroupDetailAct.this
									.getResources()
									.getString(
											R.string.groupDetail_ItemTitle_groupName));
					((TextView) this.findViewById(R.id.tv_itemTitle_gMember))
							.setText(GroupDetailAct.this
									.getResources()
									.getString(
											R.string.groupDetail_ItemTitle_groupMember));
					ownerTransferView
							.setText(GroupDetailAct.this
									.getResources()
									.getString(
											R.string.groupDetail_ItemTitle_groupOwnerTransfer));
					upgradeView.setVisibility(View.VISIBLE);
					adminsManageView.setVisibility(View.GONE);
				}
				
				bigAvatarUrl = event.group.getBigAvatar();
				if(avatarView.getVisibility()==View.VISIBLE){
					loadAvatar(event.group.getBigAvatar());
				}
				groupNameView.setText(event.group.getName());
				nickNameView
						.setText(selfMember != null && !TextUtils.isEmpty(selfMember.nickName) ? selfMember.nickName
								: "");

				// Owner-only rows appear for OWNER, or for ADMIN when the group's category is 0,
				// as isOwner decides.
				boolean isAdmin = canManage();
				boolean isOwner = isOwner();
				if ((isOwner)) {
					this.findViewById(R.id.linear_owner).setVisibility(
							View.VISIBLE);
				} else {
					this.findViewById(R.id.linear_owner).setVisibility(
							View.GONE);
				}
				// The adapter is created once; later events only update its mode and member list.
				if (memberGrid.getAdapter() == null)
					memberGrid.setAdapter(new MemberGridAdapter(
							getApplicationContext(), isAdmin));

				ArrayList<SortableItem2> members = DbManager.groupMemberDao
						.getMembers(groupJid);
				MemberGridAdapter _memberAdapter = (MemberGridAdapter) memberGrid
						.getAdapter();
				_memberAdapter.updateMode(isAdmin, true);
				_memberAdapter.setMembers(members);
				// An empty adapter shows the empty text. Otherwise the count shows distinct member
				// jids, which can be fewer than the rows read.
				if (_memberAdapter.getCount() == 0) {
					memberCountView.setText("");
					emptyView.setText("暂无群成员");
					emptyView.setVisibility(View.VISIBLE);
				} else {
					memberCountView
							.setText(countMembers(members) + "人");
					emptyView.setVisibility(View.GONE);
				}
				// The exit button becomes visible here, with an owner or member label.
				exitGroupView.setVisibility(View.VISIBLE);
				if (isOwner) {
					exitGroupView
							.setText(getString(R.string.btn_admin_exitgroup));
				} else {
					exitGroupView
							.setText(getString(R.string.btn_user_exitgroup));
				}
			}
			// The loading dialog is hidden only on this success path; on an exception the
			// 30-second timeout closes it.
			handler.sendEmptyMessage(10002);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception, an error text appears only when the grid has no items yet.
			MemberGridAdapter _memberAdapter1 = (MemberGridAdapter) memberGrid
					.getAdapter();
			if (_memberAdapter1 != null && _memberAdapter1.getCount() == 0) {
				emptyView.setText("获取群成员出错");
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}

	}

	private String countMembers(ArrayList<SortableItem2> members) {
		// Counts distinct jids, so duplicate rows count once: members a, b, a give "2".
		ArrayList<String> jids = new ArrayList<String>();
		for (SortableItem2 member : members) {
			if (!jids.contains(member.jid)) {
				jids.add(member.jid);
			}
		}
		return String.valueOf(jids.size());
	}

	/**
	 * 是否管理员
	 */
	boolean canManage() {
		// 查询当前用户群里面的角色 读取本地的数据库
		getSelfMember();
		// Any role other than GroupMemberDao.MEMBER may manage, and no own member row means no
		// rights.
		return this.selfMember != null
				&& this.selfMember != null
				&& (this.selfMember.role != GroupMemberDao.MEMBER);
	}

	/**
	 * 当前用户是否为群主
	 */
	boolean isOwner() {
		getSelfMember();
		if (this.selfMember == null) {
			return false;
		}
		GroupAction info = getGroupInfo();
		// Besides OWNER, an ADMIN counts as owner when the cached group's category is 0.
		return this.selfMember.role == GroupMemberDao.OWNER || (info != null
				&& info.builder.getGroup().getCategory() == 0 && this.selfMember.role == GroupMemberDao.ADMIN);
	}

	/**
	 * 获取当前用户在群内的角色 拥有者 or成员
	 */
	SortableItem2 getSelfMember() {
		// Reads from the database only while the cache is null; a missing row stays null and is
		// queried again on the next call.
		if (this.selfMember == null) {
			this.selfMember = DbManager.groupMemberDao.getMember(this.groupJid,
					AppSession.session.currentUser.userBuilder.getJid());
		}
		return this.selfMember;
	}

	/**
	 * 获取群信息 从本地数据库
	 */
	GroupAction getGroupInfo() {
		// Lazily loaded like selfMember: once set it is reused until showGroupInfo clears it.
		if (this.groupInfo == null) {
			this.groupInfo = DbManager.groupMemberDao.getGroupInfo(this.groupJid);
		}
		return this.groupInfo;
	}

	/**
	 * 修改群头像
	 */
	void changeAvatar() {
		if (!canManage()) {
			ToastAlone
					.showToast(getResources()
							.getString(
									R.string.groupDetail_Toast_PermissionDenied));
			return;
		}
		// The dialog and the output Uri are created only once, so later camera and crop results
		// all land in the same imageUri.
		if (avatarDialog == null) {
			// 选择拍照/相册截取后的存放地址
			if (imageUri == null) {
				imageUri = ImageUtils.getOutputMediaFileUri();
			}
			// 修改群头像
			avatarDialog = new PictureTypeChooseDialog(this,
					R.style.DownToUpSlideDialog, imageUri, 0, 1);
		}
		avatarDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each action below checks rights at click time through canManage or isOwner, which read
		// the cached own member row.
		int vId = v.getId();
		// 修改群头像
		if (vId == R.id.iv_groupAvatar) {
			changeAvatar();
		}
		// 修改群名称
		else if (vId == R.id.tv_gName) {
			if (!canManage()) {
				ToastAlone
						.showToast(GroupDetailAct.this
								.getApplicationContext(),
								this.getString(R.string.groupDetail_Toast_PermissionDenied));
				return;
			}
			EditTextContextAct.startEditGroupName(this, groupNameView.getText()
					.toString(), groupJid);

		}
		// 查看群成员
		else if (vId == R.id.li_groupMember || vId == R.id.Re_groupmember) {
			// The member list opens only when the grid holds more than one item.
			if (memberGrid.getAdapter() != null
					&& memberGrid.getAdapter().getCount() > 1) {
				Intent intent = new Intent(this, GroupMemberAct.class);
				intent.putExtra("groupJID", groupJid);
				intent.putExtra("isAdmin", canManage());
				startActivity(intent);
			}
		}
		// 修改昵称
		else if (vId == R.id.tv_gUserNickName) {
			EditTextContextAct.startEditNickName(this, this.nickNameView
					.getText().toString(), groupJid);
		}
		// 群公告
		else if (vId == R.id.tv_gNotice) {
			Intent intent = new Intent(this, GroupNoticeListAct.class);
			intent.putExtra("groupJID", groupJid);
			intent.putExtra("isAdmin", canManage());
			startActivityForResult(intent, 3);
		}
		// 转让拥有者
		else if (vId == R.id.tv_gOwnerTransfer) {
			// Only an owner can transfer ownership; the result returns as request 101, which
			// reloads members and closes the screen.
			if (isOwner()) {
				Intent intent = new Intent(this, GroupMemberAct.class);
				intent.putExtra("groupJID", groupJid);
				intent.putExtra("isAdmin", canManage());
				intent.putExtra("isOwner", isOwner());
				intent.putExtra("from",
						101);
				startActivityForResult(intent, 101);
			}
		}
		// 升级为班级
		else if (vId == R.id.tv_gUpgrade) {
			Intent intent = new Intent(this, UpgradeClassAct.class);
			intent.putExtra("groupJID", groupJid);
			intent.putExtra("bigAvatar", bigAvatarUrl);
			startActivityForResult(intent, 102);
		}
		// 管理员管理
		else if (vId == R.id.tv_gAdminsManage) {
			Intent intent = new Intent(this, GroupAdminsManageAct.class);
			intent.putExtra("groupJID", groupJid);
			startActivity(intent);
		}
		// 退出群聊
		else if (vId == R.id.tv_ExitGroup) {
			// The confirm dialog is built once; confirming dismisses it before exitGroup starts
			// the quit.
			if (exitDialog == null) {
				MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(this);
				builder.setMessage("确认要退出群聊吗？退出群聊后，将不再接收此群聊任何消息。");
				builder.setGravity2(Gravity.LEFT | Gravity.CENTER);
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								exitDialog.dismiss();
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitDialog.dismiss();
								exitGroup();
							}
						});
				exitDialog = builder.create();
			}
			exitDialog.show();
		}
	}
	
	
	private void exitGroup() {
		// Shows the loading dialog first; with the handler attached, handler case 2 closes the
		// screen and case 3 reports failure.
		handler.sendEmptyMessage(10001);
		if (exitMode == 1) {
			new Thread(new QuitGroupTask(groupJid, true)).start();
		} else {
			new Thread(new QuitGroupTask(handler, groupJid, isOwner())).start();
		}
	}

	// 接收退出群聊命令回调
	@Subscribe
	public void onReceiveExitGroupEvent(final MemberEvents.ExitGroupEvent event) {
		// Posted to the handler so the checks and finish run on the handler's thread, whatever
		// thread delivers the event. Only an event for this group closes the screen with
		// RESULT_OK.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				if (event != null && event.groupJid.equals(groupJid)) {
					handler.sendEmptyMessage(10002);
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	public void shareGroup(View view) {
		String groupJid2 = groupJid;
		String subStr = groupJid2.split("@")[0];
		// Sharing runs in handler case 21, which builds the URL and the share dialog.
		handler.obtainMessage(21).sendToTarget();
		
	}

}
