package unnamed;

/**
 * The answer of the update check: whether a newer version exists, where to download it, its
 * release notes, and whether it must be installed.
 */
public class UpdateInfo {

    public boolean hasUpdate;
    public String downloadUrl;
    public String detail;
    public Boolean forceUpdate = false;
}
