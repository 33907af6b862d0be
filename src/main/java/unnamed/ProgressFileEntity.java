/*
 * An upload body for a file that reports the percentage written while it streams. writeTo wraps
 * the target stream in a byte counter. It turns each running total into a percentage of the
 * content length for the listener, if one is set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class ProgressFileEntity extends FileEntity {

    public static interface ProgressCallback {
        void onProgress(int progress);
    }

    private ProgressCallback listener;

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        ProgressOutputStream out = new ProgressOutputStream(
                outputStream,
                new ProgressOutputStream.ProgressListener2() {
                    @Override
                    public void onProgress(long writtenBytes) {
                        if (listener != null) {
                            // Percent of the content length, truncated: 512 of 2048 bytes gives
                            // 25.
                            int progress = (int) (writtenBytes * 100 /
                                    getContentLength());
                            listener.onProgress(progress);
                        }
                    }
                });
        super.writeTo(out);
    }


    protected ProgressFileEntity() {
        super(null, (String) null);
    }

    public ProgressFileEntity(File file, String contentType) {
        super(file, contentType);
    }

    /**
     * The null check happens at every progress report, so the listener can be set before or during
     * writeTo.
     */
    public void setProgressListener(ProgressCallback listener) {
        this.listener = listener;
    }
}
