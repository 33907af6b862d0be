/*
 * Plain mutable holder for app identity and the signing key, read by the uploader when it builds
 * requests.
 */
package unnamed;

public class AppInfo {

    public String appId = "sample";
    public String version;
    public String build = "";
    public String channel = "acme";
    public String key;
    public String userId;
    public String osVersion;
    public String sdkVersion;
}
