/*
 * Records microphone audio with MediaRecorder into a file named by the current time, on external
 * storage or a set directory, and reports through a RecordListener. start prepares the recorder,
 * then polls a level meter every 100 ms on a Handler and, one second later, checks that the file
 * has a readable header, abandoning the recording if not. stop cancels both tasks, releases the
 * recorder and passes a RecordingInfo to the listener when the header check passes; cancel deletes
 * the file before stopping. Mode 2 adds onRecordTooShort reports, and reset clears the file and
 * restores mode 1.
 */
package unnamed;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;

public class MediaVoiceRecorder implements VoiceRecorder {

    /**
     * The onAmplitude callback and the one-second check run on the Handler's thread, while start
     * and stop call back on whatever thread calls them.
     */
    public interface RecordListener {
        public void onAmplitude(int amplitude);

        public void onRecordFinished(RecordingInfo info);

        public void onRecordTooShort();
    }

    /**
     * Result handed to onRecordFinished; duration is in milliseconds as computed by getDuration
     * and size is the file length in bytes.
     */
    public static class RecordingInfo {

        public String name;
        public long size;
        public long duration;
        public RecordFormat format;
        public File file;

        @Override
        public String toString() {
            return "name=" + name + "  time=" + duration + "  size=" + size;
        }
    }

    private static String amrSuffix = ".amr";
    private static String accSuffix = ".acc";
    private RecordFormat format = RecordFormat.AMR;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs this recorder;
     * both timed tasks run there.
     */
    private Handler handler = new Handler();
    private String fileName;
    private String extension = amrSuffix;
    private String directory;
    private MediaRecorder recorder = null;
    private File outputFile;
    private long startTime;
    private long stopTime;
    /**
     * Only the value 2 changes behaviour: it adds onRecordTooShort reports for empty or missing
     * files.
     */
    private int mode = 1;
    /**
     * Peak-hold bar for the meter, kept between 0 and 10; it follows the level up at once and
     * falls back by one per 100 ms poll.
     */
    private int peakLevel;
    private RecordListener listener;

    private Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            // The level is 1 to 11 while a recorder exists and 0 otherwise, so the int cast loses
            // nothing.
            double ratio = (double) getAmplitudeLevel();

            if (listener != null)
                listener.onAmplitude((int) ratio);

            // Reschedules itself every 100 ms until stop or the empty-file check removes it from
            // the handler.
            handler.postDelayed(amplitudeTask, 100);
        }
    };

    private Runnable emptyFileCheck = new Runnable() {
        @Override
        public void run() {
            // Runs once, one second after start, and does nothing unless a listener is set and the
            // output file exists.
            if (listener != null && outputFile != null && outputFile.exists()) {
                String headerStr = FileUtils2.readHeader(outputFile.getAbsolutePath());
                // An empty header means nothing usable was written: polling stops, the file is
                // deleted and the recorder is stopped and released, without any onRecordFinished
                // call.
                if (TextUtils.isEmpty(headerStr)) {
                    handler.removeCallbacks(amplitudeTask);
                    outputFile.delete();
                    if (recorder != null) {
                        try {
                            recorder.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // release sits in finally so the recorder is freed and nulled even
                            // when stop throws, which lets a later stop skip the teardown.
                            recorder.release();
                            recorder = null;
                        }
                    }

                    if (mode == 2) {
                        listener.onRecordTooShort();
                    }
                }
            }
        }
    };

    /**
     * 开始录音
     */
    @Override
    public void start() {
        // Without mounted external storage start returns at once: no file, no recorder and no
        // scheduled tasks.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Clears the previous timings and peak so getDuration reports -1 and the meter starts from
        // zero until this recording ends.
        startTime = 0;
        stopTime = 0;
        peakLevel = 0;

        // The name is the current time in milliseconds plus the extension, such as 123456789.amr.
        fileName = System.currentTimeMillis() + extension;

        if (directory != null && !new File(directory).exists()) {
            new File(directory).mkdirs();
        }
        // With no directory set the file goes to the root of external storage; a set directory is
        // created first if it does not exist.
        String fn = (directory == null ? Environment
                .getExternalStorageDirectory()
                + "" : directory)
                + "/"
                + fileName;
        DebugLog.logWithTag("debug", "创建语音文件地址：" + fn);
        outputFile = new File(fn);
        // A recorder is built only when none exists; otherwise none of this runs and only the
        // one-second check below is scheduled.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (format == RecordFormat.AMR) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else if (format == RecordFormat.ACC) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOutputFile(fn);
            try {
                recorder.prepare();
                recorder.start();
                // startTime is stamped only after a successful start, so getDuration stays -1 when
                // preparing or starting failed.
                startTime = System.currentTimeMillis();
                handler.post(amplitudeTask);
            } catch (Exception e) {
                recorder.release();
                recorder = null;
                if (listener != null) {
                    listener.onRecordFinished(null);
                    return;
                }
            }
        }
        // emptyFileCheck fires one second later unless stop removes it first.
        handler.postDelayed(emptyFileCheck, 1000);
    }

    /**
     * 录音结束
     */
    @Override
    public void stop() {
        // Stamped before teardown so the duration covers the time up to the stop request, e.g.
        // started at 1000 and stopped at 4500 gives 3500 ms.
        stopTime = System.currentTimeMillis();
        // Both pending tasks are removed so neither runs against a recorder that is about to be
        // released.
        handler.removeCallbacks(amplitudeTask);
        handler.removeCallbacks(emptyFileCheck);
        try {
            if (recorder != null) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no valid audio was
                    // captured; the error is printed and the recorder is still released.
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }

            if (listener != null) {
                // An existing file with an empty header produces no callback at all; only a
                // missing or null file is reported as onRecordFinished(null).
                if (outputFile != null && outputFile.exists()) {


                    String headerStr = FileUtils2.readHeader(outputFile.getAbsolutePath());
                    if (!TextUtils.isEmpty(headerStr)) {
                        RecordingInfo info = new RecordingInfo();
                        info.name = fileName;
                        info.size = outputFile.length();
                        info.duration = getDuration();
                        info.format = format;
                        info.file = outputFile;
                        listener.onRecordFinished(info);
                    }


                } else {
                    // In mode 2 a missing file is also reported as too short, before the null
                    // result.
                    if (mode == 2) {
                        listener.onRecordTooShort();
                    }
                    listener.onRecordFinished(null);
                }
            }
        } catch (RuntimeException ignore) {
        }
    }

    @Override
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    @Override
    public void cancel() {
        // Deleting first means stop finds no file and reports onRecordFinished(null), plus
        // onRecordTooShort in mode 2, to a set listener.
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
        }

        stop();
    }

    @Override
    public void reset() {
        // With outputFile cleared, a stop or cancel before the next start takes the missing-file
        // path.
        outputFile = null;
        mode = 1;
    }

    @Override
    public long getDuration() {
        // Returns -1 unless both times are stamped; start zeroes both, so it is -1 while a
        // recording is in progress.
        if (stopTime != 0 && startTime != 0) {
            return stopTime - startTime;
        }
        return -1;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    private double getAmplitudeLevel() {
        if (recorder != null) {
            // Scales the 0 to 32767 amplitude into 0 to 10, e.g. 16384 * 11 / 32768 = 5 in integer
            // maths; the clamp guards the value 11.
            int ratio = recorder.getMaxAmplitude() * 11 / 32768;
            if (ratio >= 11)
                ratio = 10;
            // The peak jumps up to a louder level at once but drops by only one step per poll when
            // the sound gets quieter.
            if (ratio >= peakLevel) {
                peakLevel = ratio;
            } else if (peakLevel > 0) {
                peakLevel--;
            }
            int level = 0;
            // Counts ratio + 1 bars, plus one more only when the peak sits directly above them,
            // since the loop stops at the first gap; ratio 5 with peak 6 gives 7, with peak 8
            // gives 6.
            for (int i = 0; i < 11; i++) {
                if (i <= ratio)
                    level++;
                else if (i == peakLevel)
                    level++;
                else
                    break;
            }
            return level;
        } else
            return 0;
    }

    /**
     * 语音音量监听
     */
    @Override
    public void setListener(RecordListener listener) {
        // Replaces the listener; with null every callback is skipped, because each call site
        // checks for it.
        this.listener = listener;
    }
}
