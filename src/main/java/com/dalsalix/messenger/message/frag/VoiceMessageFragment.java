/*
 * Records, sends and plays voice chat messages, and renders their rows in the message list.
 * Recording follows touches passed to intercept: a press on the record button starts the recorder,
 * timerTask ticks once a second to update the countdown, and recordTimeoutTask stops recording
 * after 61 s. Releasing above the button cancels, and recorder callbacks hand finished files to
 * sendVoiceMessage. Tapping a bubble toggles playback; remote files are first downloaded to a
 * cache path, after which handler message 100 retries playback. The proximity sensor switches
 * between speaker and earpiece, and playingRowId links playback with bindView so the right row's
 * icon animates.
 */
package com.dalsalix.messenger.message.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRecord;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.message.MessageSender;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.views.AudioRouteHelper;
import com.dalsalix.messenger.widget.PullRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import unnamed.AppSession;
import com.dalsalix.linyi.R;
import unnamed.ChatEvents;
import unnamed.ChatMessage;
import unnamed.ConversationDao;
import unnamed.DbManager;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils2;
import unnamed.HttpClient;
import unnamed.MediaVoiceRecorder;
import unnamed.TouchInterceptor;
import unnamed.VoiceRecorder;

public class VoiceMessageFragment extends MessageFragment implements TouchInterceptor, MediaVoiceRecorder.RecordListener,
        SensorEventListener, MessageRenderer {

    private MediaPlayer mediaPlayer;

    private VoiceRecorder voiceRecorder;

    private boolean isRecording;

    private String sessionId;

    private SensorManager sensorManager;

    private Sensor proximitySensor;

    /**
     * The packet last tapped. Message 100 replays it once a download finishes.
     */
    private ChatMessage playingPacket;

    /**
     * The retryCount of the packet whose icon is animating, or -1 for none. startRowAnimation sets
     * it; togglePlayback, completion and bindView compare against it.
     */
    private long playingRowId = -1;

    private AudioRouteHelper audioRouteHint;

    /**
     * 1 while idle, 2 once a press on the record button is accepted. Release and the 61 s timeout
     * set it back to 1, and only state 1 lets ACTION_DOWN start a recording.
     */
    private int recordState = 1;

    private AudioManager audioManager;

    /**
     * Set by recordTimeoutTask and cleared in onRecordFinished, so only a recording stopped by the
     * time limit gets the too-long toast and the delayed send.
     */
    private boolean recordLimitReached = false;

    private Handler handler;

    private TextView timerView;

    /**
     * The music volume saved when switching to earpiece, or -1 when nothing is saved. Switching
     * back to speaker restores it once and resets it to -1.
     */
    private int savedVolume = -1;

    /**
     * Together with remoteVoiceUrl, this hands the target path and source URL from
     * resolveVoicePath to downloadTask, which runs on another thread.
     */
    private String localVoicePath;

    /**
     * Seconds elapsed in the current recording. timerTask increments it, and every stop path
     * resets it to 0.
     */
    private int recordSeconds;

    private String remoteVoiceUrl;

    /**
     * Handler code for a timer tick; code 100 is used for "download finished".
     */
    private final int timerMessage = 101;

    private Runnable recordTimeoutTask;

    /**
     * Stores only the session id. It becomes the sessionId of each voice message sent by
     * sendVoiceMessage.
     */
    public void setSessionId(String sessionId, boolean autoPlay) {
        this.sessionId = sessionId;
    }

    @Override
    public String getMessageType() {
        return "audio/amr";
    }

    /**
     * Shows the seconds left out of 60, padded to two digits: recordSeconds 52 gives 8, shown as
     * "08".
     */
    private void updateTimerText() {
        int timer = 60 - recordSeconds;
        String timerStr;
        if (timer < 10) {
            timerStr = "0" + timer;
        } else {
            timerStr = "" + timer;
        }
        String text = getString(R.string.voice_timer_limit, timerStr);
        SpannableString spannableString = new SpannableString(text);
        // The span covers the characters just before the last one, which assumes the formatted
        // resource ends with the number plus one trailing character. With a 20-character text and
        // "08", the span runs from 17 to 19.
        int start = text.length() - 1 - timerStr.length();
        int end = text.length() - 1;
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerView.setText(spannableString);
    }

    /**
     * Reschedules itself every second until removeCallbacks(timerTask) is called. Each run sends
     * timerMessage so the text is updated through the handler.
     */
    Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            recordSeconds = recordSeconds + 1;
            handler.sendEmptyMessage(timerMessage);
            handler.postDelayed(this, 1000);
        }
    };

    public VoiceMessageFragment() {
        // A Handler created with no Looper argument uses the constructing thread's looper, so
        // messages from the download thread are handled there.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 100:
                        // A download can finish after the fragment is removed; the isAdded check
                        // keeps playback from starting then.
                        if (isAdded()) {
                            togglePlayback(playingPacket);
                        }
                        break;
                    case timerMessage:
                        updateTimerText();
                        break;
                    default:
                        break;
                }
            }
        };
        // Fires 61 s after a recording starts. It resets the button, marks the limit as reached
        // for onRecordFinished, stops the recorder and clears the countdown.
        recordTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // Without an attached activity the button cannot be looked up, so the whole reset
                // is skipped.
                if (getActivity() == null) {
                    // fragment is not attached
                    return;
                }
                View button = getActivity().findViewById(R.id.record_btn);
                if (button != null) {
                    button.setBackgroundResource(R.drawable.btn_talk_normal);
                    ((TextView) button.findViewById(R.id.tips)).setText(R.string.voice_record_btn);
                }
                recordState = 1;
                recordLimitReached = true;

                voiceRecorder.stop();

                recordSeconds = 0;
                handler.removeCallbacks(timerTask);
                if (timerView != null) {
                    timerView.setText("");
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder and player are created here and kept for the fragment's life; onDestroy
        // releases the player.
        voiceRecorder = new MediaVoiceRecorder();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // System services and the proximity sensor are fetched here, so onResume and onPause
        // depend on onStart having run first.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // 实例化一个距离感应
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Registers this fragment for proximity events and as the recorder's listener each time it
     * becomes visible; onPause unregisters the sensor.
     */
    @Override
    public void onResume() {
        // 注册距离感应器
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        voiceRecorder.setListener(this);
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The audio route helper lives from attach to detach. onDetach releases it and sets it to
        // null, and the null checks in setSpeakerphone and onSensorChanged rely on that.
        audioRouteHint = new AudioRouteHelper(activity);
    }

    @Override
    public void onDetach() {
        audioRouteHint.release();
        audioRouteHint = null;
        super.onDetach();
    }

    @Override
    public void onPause() {

        // Stopping here restores speaker mode and stops the row animation, so playback state does
        // not carry over while the fragment is paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            try {
                setSpeakerphone(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            stopRowAnimation(playingRowId);
        }

        recordSeconds = 0;
        if (timerView != null) {
            timerView.setText("");
        }
        handler.removeCallbacks(timerTask);

        // 注销距离感应器
        sensorManager.unregisterListener(this, proximitySensor);
        // The record views belong to the activity and may be absent. Any failure while updating
        // them is caught so that super.onPause still runs.
        try {
            View tempButton = getActivity().findViewById(R.id.record_btn);
            TextView tempTips = (TextView) tempButton.findViewById(R.id.tips);
            View tempPopup = getActivity().findViewById(R.id.record_popup);
            View tempView = getActivity().findViewById(R.id.record_volume);

            tempButton.setBackgroundResource(R.drawable.btn_talk_normal);
            tempPopup.setVisibility(View.GONE);
            tempTips.setText(R.string.voice_record_btn);
            tempView.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The content view carries its packet under R.id.packet, set in bindView. The packet is
        // stored in playingPacket so a later download can replay it.
        if (v.getId() == R.id.content) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.list);
            if (fragment instanceof MessageListFragment) {
                playingPacket = (ChatMessage) v.getTag(R.id.packet);
                togglePlayback((ChatMessage) v.getTag(R.id.packet));
            }
        }
    }

    /**
     * Toggles playback. Tapping the row that is playing stops it and returns; tapping another row
     * stops the current clip and its animation, then starts the new one.
     */
    private void togglePlayback(ChatMessage packet) {
        if (packet == null) {
            return;
        }
        if (!FileUtils2.isExternalStorageReady()) {
            ToastAlone.showToast(getActivity(), R.string.voice_no_sdcard, Toast.LENGTH_SHORT);
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                setSpeakerphone(true);
                // The packet's retryCount serves as the row id here, matching the value passed to
                // startRowAnimation.
                if (playingRowId == packet.retryCount) {
                    stopRowAnimation(playingRowId);
                    playingRowId = -1;
                    releaseAudioFocus();
                    return;
                } else {
                    stopRowAnimation(playingRowId);
                }
            }
            startPlayback(packet);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Local paths are returned unchanged. An http or https URL maps to a cache file named after
     * the timestamp, for example 12345 in session "s1" gives ".../voice/s1/12345.amr". If that
     * file is missing, a download starts and null is returned.
     */
    private String resolveVoicePath(String originalUrl, long time, String sessionId) {
        if (originalUrl.startsWith("http://") || originalUrl.startsWith("https://")) {
            // 先从本地缓存目录查找数据
            String fileName = time + ".amr";
            String localPath = getActivity().getApplicationContext().getExternalCacheDir() + "/voice/" + sessionId + "/"
                    + fileName;
            if (FileUtils2.exists(localPath)) {
                return localPath;
            } else {
                localVoicePath = localPath;
                remoteVoiceUrl = originalUrl;
                // Returning null makes startPlayback stop early. When the download finishes,
                // message 100 calls togglePlayback(playingPacket) again, and then the cached file
                // exists.
                new Thread(downloadTask).start();
                return null;
            }
        } else {
            return originalUrl;
        }
    }

    /**
     * Runs on its own thread. It replaces any existing file at the cached path, then posts message
     * 100 so playback resumes on the handler's thread. A failed download or write posts nothing.
     */
    Runnable downloadTask = new Runnable() {

        @Override
        public void run() {
            byte[] data = HttpClient.getBytes(remoteVoiceUrl);
            if (data == null) {
                return;
            }
            File voiceFile = new File(localVoicePath);
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
            voiceFile.getParentFile().mkdirs();
            try {
                FileUtils2.writeBytes(localVoicePath, data);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);
        }
    };

    /**
     * Requests transient audio focus, resolves the playable path and plays it synchronously
     * through reset, setDataSource, prepare and start. A null or empty path, which means a
     * download is pending, returns before touching the player.
     */
    private void startPlayback(final ChatMessage packet) throws IOException {
        // Audio focus calls need API level 8, so on 7 and below they are skipped, as in
        // releaseAudioFocus.
        if (Build.VERSION.SDK_INT > 7) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        String url = resolveVoicePath(packet.getAudioBody().getFileurl(), packet.packetBuilder.getSrccts(),
                packet.conversationId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        mediaPlayer.start();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 如果是未读语音，更新为已读语音，并发送更新消息通知
                if (packet.readStatus == ChatMessage.ReadStatus.IMEMessageVoicePacketUnRead) {
                    // The database update runs off the calling thread. Its callback changes the
                    // in-memory read status and posts a NameUpdate event carrying the conversation
                    // id.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConversationDao.UpdateCallback callback = new ConversationDao.UpdateCallback() {

                                @Override
                                public void onComplete() {
                                    packet.readStatus = ChatMessage.ReadStatus.IMEMessageVoicePacketRead;

                                    ChatEvents.NameUpdate ev = new ChatEvents.NameUpdate();
                                    ev.name = packet.conversationId;
                                    EventBus.getDefault().post(ev);
                                }
                            };
                            DbManager.userDao.markVoiceRead(packet.retryCount, callback);
                        }
                    })
                            .start();
                }
                // Also records this packet as the playing row, through startRowAnimation.
                startRowAnimation(packet.retryCount);
            }
        });

        // Clears the playing row, gives focus back and leaves earpiece mode. Without this, bindView
        // would keep restarting the icon animation for a finished clip.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopRowAnimation(packet.retryCount);
                playingRowId = -1;
                releaseAudioFocus();
                try {
                    setSpeakerphone(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gives back the focus that startPlayback requested; does nothing on API 7 and below.
     */
    private void releaseAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Reacts only to a permanent AUDIOFOCUS_LOSS, by dropping the focus request; other focus
     * changes are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (Build.VERSION.SDK_INT > 7) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // 失去焦点
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
            }
        }
    };

    /**
     * Position selects the bubble side: 1 inflates the left layout, 2 the right, and any other
     * value returns null.
     */
    @Override
    public View createView(ChatMessage packet, int position) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = null;
        if (position == 1) {
            view = inflater.inflate(R.layout.chat_message_voice_left, null);
        } else if (position == 2) {
            view = inflater.inflate(R.layout.chat_message_voice_right, null);
        }
        return view;
    }

    /**
     * Binds duration text, read or send status and bubble width, and routes taps and long presses
     * on the bubble back to this fragment.
     */
    @Override
    public void bindView(View view, ChatMessage message, int position) {
        super.bindCommonViews(view, message, position);
        // Since startRowAnimation finds rows among the list's attached children by their row-id
        // tag, not through this view, the restart is delayed 300 ms.
        if (playingRowId == message.retryCount) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRowAnimation(message.retryCount);
                }
            }, 300);
        } else {
            // List views are recycled, so a view that last showed the playing row may still be
            // animating. It is reset to level 0 here.
            stopRowAnimation(message.retryCount);
            ImageView imageView = (ImageView) view.findViewById(R.id.voice_play);
            if (imageView != null) {
                Drawable d = imageView.getDrawable().getCurrent();
                if (d != null && d instanceof AnimationDrawable) {
                    AnimationDrawable ad = (AnimationDrawable) d;
                    ad.stop();
                    imageView.setImageLevel(0);
                }
            }
        }


        TextView textView = (TextView) view.findViewById(R.id.extra);
        ImageView ivUnRead = (ImageView) view.findViewById(R.id.image_ic_unread);// 未读标记
        // The duration is shown with a trailing double quote, for example 12 gives 12" in the
        // extra text view.
        String timelength = String.valueOf(message.getAudioBody().getTimelength());
        textView.setText(timelength + "\"");

        switch (position) {
            case 1:// 接到语音标签,根据该语音是否已读标签判断是否显示
                if (message.readStatus == ChatMessage.ReadStatus.IMEMessageVoicePacketUnRead) {
                    ivUnRead.setVisibility(View.VISIBLE);
                } else {
                    ivUnRead.setVisibility(View.GONE);
                }
                break;
            default:
                if (message.sendStatus == ChatMessage.SendStatus.IMEMessagePacketNormal) {
                    view.findViewById(R.id.sending_message_tips).setVisibility(View.GONE);
                    view.findViewById(R.id.send_message_fail_tips).setVisibility(View.GONE);
                } else if (message.sendStatus == ChatMessage.SendStatus.IMEMessagePacketSending) {
                    view.findViewById(R.id.sending_message_tips).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.send_message_fail_tips).setVisibility(View.GONE);
                } else if (message.sendStatus == ChatMessage.SendStatus.IMEMessagePacketFailed) {
                    view.findViewById(R.id.sending_message_tips).setVisibility(View.GONE);
                    view.findViewById(R.id.send_message_fail_tips).setVisibility(View.VISIBLE);
                }
                break;
        }
        // Defaults to 1 second when the text does not parse, so the bubble still gets the minimum
        // width.
        int seconds = 1;
        if (!TextUtils.isEmpty(timelength)) {
            try {
                seconds = Integer.parseInt(timelength);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        View contentView = view.findViewById(R.id.content);
        contentView.getLayoutParams().width = (int) calculateBubbleWidth(seconds);
        contentView.setTag(R.id.packet, message);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    /**
     * Maps the duration on a log scale between the minimum width and two thirds of the screen
     * width. With MIN 200, a 1080 px screen (MAX 720) and 10 s: (log10 11 − log10 2)/(log10 61 −
     * log10 2) ≈ 0.499, giving about 459 px. 1 s gives 200 and 60 s gives 720.
     */
    private double calculateBubbleWidth(int duration) {
        int MIN_WIDTH = getResources().getDimensionPixelSize(R.dimen.voice_message_min_width);

        // widthPixels * 2 / 3 is integer arithmetic, so the result is truncated before it becomes
        // a double: 1000 px gives 666.
        double MAX_WIDTH = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        double rangeWidth = MAX_WIDTH - MIN_WIDTH;
        double rangeDuration = logDuration(60) - logDuration(1);

        return MIN_WIDTH + rangeWidth / rangeDuration * (logDuration(duration) - logDuration(1));
    }

    /**
     * The +1 keeps 0 defined, since log10(1) = 0.
     */
    private double logDuration(int d) {
        return Math.log10(d + 1);
    }

    /**
     * Only rows visible on screen are affected. Off-screen rows are reset by bindView when they
     * are rebound.
     */
    private void stopRowAnimation(long rowId) {
        Fragment listFragment = getFragmentManager().findFragmentById(R.id.list);
        if (!(listFragment instanceof MessageListFragment)) {
            return;
        }
        PullRefreshListView listView = ((MessageListFragment) listFragment).getRefreshListView();
        // The loop checks children 1 through childCount − 2, skipping the first and last child,
        // and stops at the first row whose row-id tag matches.
        int count = listView.getChildCount() - 1;
        for (int i = 1; i < count; i++) {
            View child = listView.getChildAt(i);
            if (rowId == (Long) child.getTag(R.id.row_id)) {
                ImageView iv = (ImageView) child.findViewById(R.id.voice_play);
                if (iv != null) {
                    Drawable d = iv.getDrawable().getCurrent();
                    if (d != null && d instanceof AnimationDrawable) {
                        AnimationDrawable ad = (AnimationDrawable) d;
                        ad.stop();
                        iv.setImageLevel(0);
                    }
                }
                break;
            }
        }
    }


    /**
     * 启动一个行的动画.
     *
     * @param rowId 要启动的row的id
     */
    private void startRowAnimation(long rowId) {
        // playingRowId is set before the list lookup, so bindView can start the animation later
        // even if the row is not on screen now.
        playingRowId = rowId;
        Fragment listFragment = getFragmentManager().findFragmentById(R.id.list);
        if (!(listFragment instanceof MessageListFragment)) {
            return;
        }
        PullRefreshListView listView = ((MessageListFragment) listFragment).getRefreshListView();
        int count = listView.getChildCount() - 1;
        for (int i = 1; i < count; i++) {
            View child = listView.getChildAt(i);
            if (rowId == (Long) child.getTag(R.id.row_id)) {
                ImageView iv = (ImageView) child.findViewById(R.id.voice_play);
                if (iv != null) {
                    // Level 1 must select an AnimationDrawable, because the current drawable is
                    // cast without a check.
                    iv.setImageLevel(1);
                    AnimationDrawable ad = (AnimationDrawable) iv.getDrawable().getCurrent();
                    ad.start();
                }
                break;
            }
        }
    }

    /**
     * 切换扬声器与耳机模式
     *
     * @param on 是否开启扬声器
     * @throws IOException
     */
    private void setSpeakerphone(boolean on) throws IOException {
        // true routes audio to the speaker and restores any saved volume. false saves the volume
        // and switches to in-call mode for the earpiece. The toast appears only if something is
        // still playing.
        if (on) {
            // restore the saved music volume
            if (savedVolume != -1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                savedVolume = -1;
            }
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL); // 用这个来切换
            if (mediaPlayer.isPlaying()) {
                Toast toast = Toast.makeText(getActivity(), R.string.voice_speakerphone_on, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }
            if (audioRouteHint != null) {
                audioRouteHint.exitEarpieceMode();
            }
        } else {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL); // 用这个来切换
            // Setting MODE_NORMAL before MODE_IN_CALL forces a mode change even when the mode is
            // already in-call.
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (mediaPlayer.isPlaying()) {
                // Going to the earpiece restarts the clip from the beginning.
                mediaPlayer.seekTo(0);
            }
            if (audioRouteHint != null) {
                audioRouteHint.enterEarpieceMode();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onAmplitude(int amplitude) {

    }

    /**
     * Handles a finished recording: files shorter than 1 s are dropped, and the rest are sent with
     * their duration in seconds and their file path.
     */
    @Override
    public void onRecordFinished(MediaVoiceRecorder.RecordingInfo info) {

        handler.removeCallbacks(recordTimeoutTask);

        if (info != null) {
            // Integer division truncates the duration: 1900 ms gives 1, and 900 ms gives 0, so it
            // is discarded.
            final int duration = (int) (voiceRecorder.getDuration() / 1000);
            if (duration < 1) {
                return;
            }
            final View recordButton = getActivity().findViewById(R.id.record_btn);
            final View recordPopup = getActivity().findViewById(R.id.record_popup);
            final View volumeView = getActivity().findViewById(R.id.record_volume);
            // When the 60 s limit ended the recording, the button stays disabled and the popup
            // visible for 1 s; after that the file is sent. The recorder is reset and the flag
            // cleared at once.
            if (recordLimitReached) {
                volumeView.setVisibility(View.GONE);
                ToastAlone.showToast(getActivity(), R.string.voice_recording_too_long, Toast.LENGTH_SHORT);
                recordButton.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordPopup.setVisibility(View.GONE);
                        recordButton.setEnabled(true);
                        String mFilename = info.file.getAbsolutePath();
                        HashMap<String, String> params1 = new HashMap<String, String>();
                        params1.put("duration", String.valueOf(duration));
                        params1.put("file_path", mFilename);
                        sendVoiceMessage(params1);
                    }
                }, 1000);
                voiceRecorder.reset();
                recordLimitReached = false;
            } else {
                recordPopup.setVisibility(View.GONE);
                String mFilename = info.file.getAbsolutePath();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("duration", String.valueOf(duration));
                params.put("file_path", mFilename);
                sendVoiceMessage(params);
            }
        } else {
            // A null info means nothing usable was recorded, so only the popup is hidden.
            getActivity().findViewById(R.id.record_popup).setVisibility(View.GONE);
        }
    }

    /**
     * Clears both timers and the countdown, shows an alert about the recording permission, hides
     * the popup and marks recording as stopped.
     */
    @Override
    public void onRecordTooShort() {
        handler.removeCallbacks(recordTimeoutTask);
        handler.removeCallbacks(timerTask);
        recordSeconds = 0;
        if (timerView != null) {
            timerView.setText("");
        }

        // 录入录音权限提示
        DialogUtils.showAlertDialogSimple(getActivity(), "权限提示",
                "麦克风没有声音，请在手机应用授权管理中打开教育技术平台的录音权限。");
        getActivity().findViewById(R.id.record_popup).setVisibility(View.GONE);

        isRecording = false;
    }

    /**
     * The record is sent on a new thread, so this method returns before the send completes.
     */
    private void sendVoiceMessage(HashMap<String, String> params) {

        final MessageRecord record = new MessageRecord();
        record.sessionId = sessionId;
        record.mimeType = "audio/amr";
        record.params = params;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 发送消息
                MessageSender.send(record);
            }
        }).start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Proximity events change routing only while audio is playing. Otherwise they only end the
        // earpiece hint.
        if (mediaPlayer.isPlaying() && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            try {
                float distance = event.values[0];
                // Counts as near when the distance is at least 0, below 5 and below the sensor's
                // range. With a range of 5.0, 0.0 is near and 5.0 is far.
                boolean sensor = distance >= 0.0 && distance < 5.0f
                        && distance < proximitySensor.getMaximumRange();
                if (sensor) {
                    setSpeakerphone(false);
                } else {
                    setSpeakerphone(true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (audioRouteHint != null) {
                audioRouteHint.exitEarpieceMode();
            }
        }
    }

    /**
     * 长语音的流程
     */
    @Override
    public boolean intercept(MotionEvent event) {
        // The activity's views are looked up on each event. The record button's screen position
        // serves both as the press area and as the cancel line.
        View recordButton = getActivity().findViewById(R.id.record_btn);
        TextView tipsView = (TextView) recordButton.findViewById(R.id.tips);
        View recordPopup = getActivity().findViewById(R.id.record_popup);
        View volumeView = getActivity().findViewById(R.id.record_volume);

         TextView mPromptTips = (TextView)getActivity().findViewById(R.id.prompt_tips);



        timerView = (TextView) getActivity().findViewById(R.id.tv_time_volume);



        int[] location = new int[2];
        recordButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // 当动作按下，并且录音机未在录制
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (recordState == 1)) {

            // 判断当前坐标是否在按钮坐标内
            if (event.getRawX() > x && event.getRawY() > y) {
                // A press counts when its raw point lies right of and below the button's top-left
                // corner; the far edges are not checked.
                recordButton.setBackgroundResource(R.drawable.btn_talk_pressed);
                tipsView.setText(R.string.voice_record_btn_cancel);
                recordState = 2;

                // 判断SD卡存在状态
                if (!FileUtils2.isExternalStorageReady()) {
                    ToastAlone.showToast(getActivity(), R.string.voice_no_sdcard, Toast.LENGTH_SHORT);
                    return false;
                }

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    try {
                        setSpeakerphone(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    stopRowAnimation(playingRowId);
                }

                // 显示音量动画
                recordPopup.setVisibility(View.VISIBLE);
                volumeView.setVisibility(View.VISIBLE);
                // The 61 000 ms delay lets the 60 s countdown finish before recordTimeoutTask
                // stops the recorder.
                handler.postDelayed(recordTimeoutTask, 61000); // 超过60秒录制时间限制时触发

                voiceRecorder.setDirectory(getActivity().getApplicationContext().getExternalCacheDir().getAbsolutePath()
                        + "/voice/" + AppSession.session.currentUser.userBuilder.getJid());
                voiceRecorder.start();
                // The recorder runs in mode 2 while recording, and every release sets it back to
                // mode 1.
                voiceRecorder.setMode(2);

                // The first tick comes 1 s after the start, so the countdown first shows 59.
                handler.postDelayed(timerTask, 1000);

                isRecording = true;

                // 录音过程中让listView保持在最后一行
                ListView listView = ((MessageListFragment) getFragmentManager().findFragmentById(R.id.list)).getRefreshListView();
                // Selecting past the last item keeps the newest messages in view while recording.
                listView.setSelection(listView.getCount());
                return true;
            }

        } else {
            // This branch also receives moves once recordState is 2, but only UP and CANCEL end
            // the gesture here; other events fall through to the cancel-tip update below.
            if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                recordButton.setBackgroundResource(R.drawable.btn_talk_normal);
                tipsView.setText(R.string.voice_record_btn);

                handler.removeCallbacks(recordTimeoutTask);
                // 如果SD卡不存在，则结束事件
                if (!FileUtils2.isExternalStorageReady()) {
                    // Without external storage, only the state is reset and the event is reported
                    // as not consumed.
                    recordState = 1;
                    return false;
                }

                if (isRecording) {
                    // 判断当前手势所在的区域是否在取消区域内，如果为真，则删除此录音文件
                    if (event.getRawY() < y) {

                        // Releasing above the button's top edge cancels the recording instead of
                        // stopping it, so nothing is sent.
                        recordPopup.setVisibility(View.GONE);
                        voiceRecorder.setMode(1);
                        voiceRecorder.cancel();

                        recordSeconds = 0;
                        timerView.setText("");
                        handler.removeCallbacks(timerTask);

                    } else { // 否则，停止录制音频
                        // Stopping hands the file to onRecordFinished, which applies its own 1 s
                        // minimum before sending.
                        voiceRecorder.stop();

                        recordSeconds = 0;
                        timerView.setText("");
                        handler.removeCallbacks(timerTask);

                        int duration = (int) (voiceRecorder.getDuration() / 1000);
                        if (duration < 1) {
                            volumeView.setVisibility(View.GONE);
                            // A system CANCEL shows no too-short toast. The button is still
                            // disabled for 1 s while the popup closes.
                            if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                                ToastAlone.showToast(getActivity(), R.string.voice_recording_too_short, Toast.LENGTH_SHORT);
                            }
                            recordButton.setEnabled(false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recordPopup.setVisibility(View.GONE);
                                    recordButton.setEnabled(true);
                                }
                            }, 1000);
                        }
                    }
                }
                // Every UP or CANCEL returns to idle, whether the recording was cancelled, stopped
                // or never started.
                recordState = 1;
                voiceRecorder.setMode(1);
                return true;
            }
        }

        // 处理上滑取消录制
        if (recordState == 2) {
            // Moving above the button's top edge switches the prompt to the cancel tip; moving
            // back down restores the recording tip.
            if (event.getRawY() < y /* 上滑取消高度 */) {
                mPromptTips.setText(getString(R.string.voice_recording_cancel_tip));
                volumeView.setVisibility(View.VISIBLE);
            } else {
                mPromptTips.setText(getString(R.string.voice_recording_tip));
                volumeView.setVisibility(View.VISIBLE);
            }
        }
        // Events not handled above are still reported as consumed.
        return true;
    }
}
