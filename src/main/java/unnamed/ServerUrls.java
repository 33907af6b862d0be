/*
 * Builds the endpoint strings the app calls. Most getters append a fixed path to one of three
 * bases: the xmp and api bases read from ServerConfigHolder's config, and a fixed registration
 * base. One lazily created instance holds these bases, so the config values are read once, when
 * the instance is first built. getBaseUrl and signInUrlPrefix instead read the web URL from the
 * config on every call. Paths are appended without a separator, so each base must end in a slash.
 * Most getters end with "?" so callers can append query parameters directly.
 */
package unnamed;

/**
 * 请求接口地址
 */
public class ServerUrls {

	public String version = "1.0.0";
	
    //移动端 API 接口地址
    private String xmpBaseUrl=ServerConfigHolder.getConfig().getXmpBaseUrl();

	private String userApiUrl= "https://user-api.chatapp.example";
    /**
     * Read once, when the instance is built; later config changes do not reach the api getters.
     */
    private String apiBaseUrl=ServerConfigHolder.getConfig().getApiBaseUrl();

    protected String regBaseUrl = "https://reg.chatapp.example/";

    public String xsUrl = "https://xs.chatapp.example/s";
	/**
	 * The three TCP addresses are identical, each built from the config host and the same port.
	 */
	public String tcpUrl1 = "tcp://" + ServerConfigHolder.getConfig().getHost() + ":5252";
	public String tcpUrl2 = "tcp://" + ServerConfigHolder.getConfig().getHost() + ":5252";
	public String tcpUrl3 = "tcp://" + ServerConfigHolder.getConfig().getHost() + ":5252";

    public static String zhiboUrl = "https://live.chatapp.example";

    private static ServerUrls instance = null;
    /**
     * Creates the instance on the first call and reuses it afterwards, so the bases it holds
     * reflect the config at that moment.
     */
    public static ServerUrls getInstance() {
        if(instance == null) {
            instance = new ServerUrls();
        }
        return instance;
    }

    public String getCaptchaUrl() {
        // Example: a base ending in "/" gives that base followed by "api/Public/captcha?".
        return this.apiBaseUrl + "api/Public/captcha?";
    }

    public String getEncryptUrl() {
        return this.apiBaseUrl + "api/Crypto/encrypt?";
    }

    public String getDecryptUrl() {
        return this.apiBaseUrl + "api/Crypto/decrypt?";
    }

    public String getCreateDeviceUrl() {
        return this.apiBaseUrl + "api/Public/createDevice?";
    }

    public String getOrgMemberUrl() {
        return this.xmpBaseUrl + "xmp/getOrgMember.php?";
    }

    public String getRosterUrl() {
        return this.xmpBaseUrl + "iq/getURoster.php?";
    }

    public String getUCardUrl() {
        return this.xmpBaseUrl + "iq/getUCard.php?";
    }

    public String getParentApplyUrl() {
        // The registration base already ends with "/", so the path is appended as is.
        return this.regBaseUrl + "jidFindPwd/parentApply.do";
    }

    public String getSetUserInfoUrl() {
        // Unlike the query-style getters, this one has no trailing "?".
        return this.apiBaseUrl + "api/ClientPublic/setUserInfo";
    }


    public String getQrCodeExpireTimeUrl() {
        return this.xmpBaseUrl + "iq/getQRCodeExpriTime.php?";
    }

    /**
     * 获取群公告列表
     */
    public String getNoticesUrl() {
        return this.xmpBaseUrl + "occupantNotice/getNotices.php?";
    }

    /**
     * 发布群公告
     */
    public String getAddNoticeUrl() {
        return this.xmpBaseUrl + "occupantNotice/addNotice.php?";
    }

    /**
     * 删除群公告
     */
    public String getDelNoticeUrl() {
        return this.xmpBaseUrl + "occupantNotice/delNotice.php?";
    }

    /**
     * 更新群公告
     */
    public String getUpdateNoticeUrl() {
        return this.xmpBaseUrl + "occupantNotice/updateNotice.php?";
    }

    public String getXsUrl() {
        return this.xsUrl;
    }

    /**
     * getImage
     */
    public String getImageUrl() {
        return this.xmpBaseUrl + "xmp/image.php?";
    }

    public String getSuInfoUrl() {
        return this.apiBaseUrl + "api/ClientPublic/getSuInfo";
    }

    public String getSetSuInfoUrl() {
        return this.apiBaseUrl + "api/ClientPublic/setSuInfo";
    }

    public String getTestInvitationUrl() {
        // Ends with "v=", so the caller appends the value directly.
        return this.apiBaseUrl + "api/Register/testInvitation?v=";
    }

    public String getAddStudentOccupantUrl() {
        return this.apiBaseUrl + "api/ClientPublic/addStudentOccupant";
    }

    public String getRewindUrl() {
        return this.apiBaseUrl + "api/Danger/rewind";
    }

    public String getChangePasswordUrl() {
        return this.apiBaseUrl + "api/ClientPublic/changePassword";
    }
    public String getRemoveRosterUrl() {
        return this.xmpBaseUrl + "xmp/removeRoster.php?";
    }

    public String getNameUrl() {
        return this.xmpBaseUrl + "xmp/name.php?";
    }

    public String getSearchPersonUrl() {
        return this.apiBaseUrl + "api/ClientPublic/searchPersonForTable?";
    }

    public String getFriendRequestCreateUrl() {
        return this.apiBaseUrl + "api/ClientFriendRequest/create?";
    }

    public String getFriendRequestDeleteUrl() {
        return this.apiBaseUrl + "api/ClientFriendRequest/delete?";
    }

    public String getFriendRequestDeleteAllUrl() {
        return this.apiBaseUrl + "api/ClientFriendRequest/deleteAll?";
    }

    public String getFriendRequestApproveUrl() {
        return this.apiBaseUrl + "api/ClientFriendRequest/approve?";
    }

    public String getFriendRequestDeclineUrl() {
        return this.apiBaseUrl + "api/ClientFriendRequest/decline?";
    }

    public String getAppListUrl() {
        return this.xmpBaseUrl + "app/appList.php?";
    }

    public String getSearchOrgUserUrl() {
        return this.xmpBaseUrl + "iq/searchOrgUser.php?";
    }
    public String getAppUpdateUrl() {
        return this.xmpBaseUrl + "app/appUpdate.php?";
    }

    public static String getShareGroupUrl() {
        // Static and fixed, independent of the config.
        return "http://share-group.chatapp.example/share-group/share-group.html?";
    }

    /**
     * 获取我的儿童用户列表
     */
    public String getMyChildsUrl(){
        // The child-binding endpoints here and below are fixed absolute addresses and do not
        // follow the configured bases.
        return "https://bonding.chatapp.example/register/getMyChilds?";
    }


    /**
     * 校验儿童信息
     */
    public String getCheckChildInfoUrl(){
        return "https://bonding.chatapp.example/register/checkChildInfo?";
    }

    /**
     * 儿童用户绑定
     */
    public String getBindChildUrl(){
        return "https://bonding.chatapp.example/register/bindChild?";
    }

    /**
     * 儿童用户绑定状态
     */
    public String getBindChildStatusUrl(){
        return "https://bonding.chatapp.example/register/bindChildStatus?";
    }

    /**
     * 儿童用户 解除绑定
     */
    public String getUnbindChildUrl(){
        return "https://bonding.chatapp.example/register/unbindChild?";
    }

    /**
     * 儿童用户 与我关系 更改关系
     */
    public String getModifyRelationUrl(){
        return "https://bonding.chatapp.example/register/modifyRelation?";
    }

    // 关闭当前……
    public String getCloseUrl(){
        // Adds an imeclose=yes fragment to the same prefix that stopUrlPrefix returns.
        return "close://chatapp.example#imeclose=yes";
    }

    //短信
    public String getSmsUrl(){
        // A fixed sms-scheme address rather than an HTTP endpoint.
        return "sms://chatapp.example/sendMessage";
    }

    public String getBaseUrl() {
        // Appends fixed area and entry parameters and ends with "&" so further parameters can
        // follow. Because it starts with the web URL, it also matches signInUrlPrefix.
        return ServerConfigHolder.getConfig().getWebUrl() + "?area=linyi&entry=regist&";
    }

    public String getDeviceIdUrl() {
        // Alias of getCreateDeviceUrl.
        return getCreateDeviceUrl();
    }

    public String getSaveSessionUrl() {
        // Alias: saving a session uses the encrypt endpoint.
        return getEncryptUrl();
    }

    public String getGetTokenUrl() {
        // Alias: fetching a token uses the decrypt endpoint.
        return getDecryptUrl();
    }

    public String getCaptchaKeyUrl() {
        return this.apiBaseUrl + "api/Public/captchaKey";
    }

    public String getProfileUpdateUrl() {
        // Alias of getSetUserInfoUrl.
        return getSetUserInfoUrl();
    }

    public String getNicknameUrl() {
        return this.apiBaseUrl + "api/ClientPublic/setNickname";
    }

    public String getVCardUrl() {
        return this.apiBaseUrl + "api/ClientPublic/setVCard";
    }

    public String getVerifyIdentityUrl() {
        return this.apiBaseUrl + "api/ClientPublic/verifyIdentity";
    }

    public String getCheckInvitationUrl() {
        return this.apiBaseUrl + "api/Register/checkInvitation";
    }

    public String getAddStudentUrl() {
        return this.apiBaseUrl + "api/ClientPublic/addStudent";
    }

    public String getUpdateStudentUrl() {
        return this.apiBaseUrl + "api/ClientPublic/updateStudent";
    }

    public String getUnbindStuUrl() {
        return this.apiBaseUrl + "api/ClientPublic/unbindStudent";
    }

    public String getStudentsUrl() {
        return this.apiBaseUrl + "api/ClientPublic/getStudents";
    }

    public String getStudentListUrl() {
        return this.apiBaseUrl + "api/ClientPublic/getStudentList";
    }

    public String getUpdateRelationUrl() {
        return this.apiBaseUrl + "api/ClientPublic/updateRelation";
    }

    public String getChildrenCountUrl() {
        return this.apiBaseUrl + "api/ClientPublic/getChildrenCount";
    }

    public String getSchoolClassesUrl() {
        return this.apiBaseUrl + "api/ClientPublic/getSchoolClasses";
    }

    public String getRemoteUrl() {
        return this.apiBaseUrl + "api/ClientPublic/getQrCode?";
    }

    public String getConversationNotifyUrl() {
        return this.apiBaseUrl + "api/ClientPublic/setConversationNotify";
    }

    public String postUrl() {
        // Returns the invite-SMS endpoint on the api base.
        return this.apiBaseUrl + "api/ClientPublic/sendInviteSms";
    }

    public String getRemarkNameUrl() {
        return this.xmpBaseUrl + "iq/setRemarkName.php?";
    }

    public String getSendMessageUrl() {
        return this.xmpBaseUrl + "iq/sendMessage.php?";
    }

    public String getDeleteFriendUrl() {
        return this.xmpBaseUrl + "iq/deleteFriend.php?";
    }

    public String getRefuseFriendUrl() {
        return this.xmpBaseUrl + "iq/refuseFriend.php?";
    }

    public String getAcceptFriendUrl() {
        return this.xmpBaseUrl + "iq/acceptFriend.php?";
    }

    public String getFriendListUrl() {
        return this.xmpBaseUrl + "iq/getFriendList.php?";
    }

    public String getUserListUrl() {
        return this.xmpBaseUrl + "iq/getUserList.php?";
    }

    public String getAppInfoUrl() {
        return this.xmpBaseUrl + "app/appInfo.php?";
    }

    public String getRoomHistoryUrl() {
        // No trailing "?", unlike most xmp getters.
        return this.xmpBaseUrl + "room/getHistory.php";
    }

    public String getRoomTaskUrl() {
        return this.xmpBaseUrl + "room/task.php";
    }

    public String getPublishNoticeUrl() {
        // Alias of getAddNoticeUrl.
        return getAddNoticeUrl();
    }

    public String getUploadUrl() {
        return this.xmpBaseUrl + "xmp/upload.php";
    }

    public static String getShareBaseUrl() {
        // The same fixed share host that getShareGroupUrl builds on.
        return "http://share-group.chatapp.example/";
    }

    /**
     * Pages under this prefix are not loaded by the in-app browser.
     */
    public String stopUrlPrefix() {
        // getCloseUrl starts with this prefix, so a close page matches it.
        return "close://chatapp.example";
    }

    /**
     * A page under this prefix asks for the app's own sign-in screen.
     */
    public String signInUrlPrefix() {
        // Read from the config on each call, so it follows config changes that the cached bases
        // miss.
        return ServerConfigHolder.getConfig().getWebUrl();
    }
}
