package unnamed;

import java.io.Serializable;

/**
 * One picture of the gallery: a local file uri, the large and original urls, and the bytes of a
 * thumbnail shown while the picture loads.
 */
public class PhotoInfo implements Serializable {

    private String localPath;
    private String largeUrl;
    private String originalUrl;
    private byte[] thumbnailBytes;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public byte[] getThumbnailBytes() {
        return thumbnailBytes;
    }

    public void setThumbnailBytes(byte[] thumbnailBytes) {
        this.thumbnailBytes = thumbnailBytes;
    }
}
