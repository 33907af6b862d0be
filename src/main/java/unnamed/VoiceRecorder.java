/*
 * Contract for a voice recorder with start, stop, cancel and reset, a format choice and a listener
 * typed by MediaVoiceRecorder.
 */
package unnamed;

public interface VoiceRecorder {

    public enum RecordFormat {
        AMR, ACC
    }

    public void start();

    public void setListener(MediaVoiceRecorder.RecordListener listener);

    public void setMode(int mode);

    public void stop();

    public void cancel();

    public void reset();

    public void setDirectory(String directory);

    public long getDuration();
}
