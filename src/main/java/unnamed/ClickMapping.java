/*
 * Holds a fixed table from UI event keys to analytics event names, filled once when the class
 * loads. A key joins a class name with a view's resource entry name, with true or false for
 * entering or leaving a screen, or with a view name plus a switch's new state. ClickTracker looks
 * keys up and sends the matching name as the event id.
 */
package unnamed;

import java.util.HashMap;

public class ClickMapping {
    /**
     * A lookup miss is silent: ClickTracker sends nothing for a key absent here. Every entry below
     * carries the status "succeed".
     */
    public static HashMap<String,Mapping> mappings = new HashMap<>();
    static {

        //首页
        mappings.put("AppBarView&homepage_toolbar_search",new Mapping("home3","succeed"));        //首页点 搜 索  (nav bar)
        // Two-part keys match what ClickTracker.onClick builds: the class name, "&", then the
        // clicked view's resource entry name.
        mappings.put("SearchForAllAct&tv_cancel",new Mapping("home4","succeed"));                 //搜索界面, 点击取消按钮
        mappings.put("AppBarView&appBar_more_button",new Mapping("home5","succeed"));             //首页点加号(发起会话、创群)
        // Several keys may share one event name, as here, where two toolbar views both report
        // home5.
        mappings.put("AppBarView&homepage_toolbar_add",new Mapping("home5","succeed"));          //首页点加号(发起会话、创群)
        mappings.put("DialogUtils&scan_qr_code",new Mapping("home6","succeed"));                  //首页点加号(发起会话、创群)，点 扫一扫
        mappings.put("QRCodeCaptureActivity&title_bar",new Mapping("home9","succeed"));          //扫一扫界面
        mappings.put("HomeListAdapter&envelope_pay",new Mapping("home28","succeed"));             //首页列表，红包

        //主页
        mappings.put("IMEHomeController&true",new Mapping("news_in","succeed"));    //点击主页，进入
        mappings.put("IMEHomeController&false",new Mapping("news_out","succeed"));  //从主页跳转到其他页

        //我
        mappings.put("IMEPersonalController&true",new Mapping("me_in","succeed"));        //点击“我”， 进入
        mappings.put("IMEPersonalController&false",new Mapping("me_out","succeed"));      //从“我”跳转到其他页
        mappings.put("IMEPersonalController&view_child",new Mapping("mine3","succeed"));  //我 界面，点击孩子头像
        mappings.put("IMEPersonalController&view_settings",new Mapping("cs1","succeed")); //我 界面，点 击设置
        mappings.put("IMEPersonalController&view_shareime",new Mapping("share1","succeed"));  //【我】-》【分享】
        //我-->设置

        mappings.put("SettingAct&checkbox_push_notify&true",new Mapping("cs2","succeed"));       //设置页，新消息提醒开关
        mappings.put("SettingAct&checkbox_push_notify&false",new Mapping("cs3","succeed"));       //设置页，新消息提醒开关
        mappings.put("SettingAct&checkbox_notify_message&true",new Mapping("cs4","succeed"));    //设置页，推送通知开关
        mappings.put("SettingAct&checkbox_notify_message&false",new Mapping("cs5","succeed"));
        mappings.put("SettingAct&checkbox_notify_group_message&true",new Mapping("cs6","succeed")); //设置页，群组消息开关
        mappings.put("SettingAct&checkbox_notify_group_message&false",new Mapping("cs7","succeed"));

        mappings.put("SettingAct&view_logout",new Mapping("cs11","succeed"));

        mappings.put("SettingAct&tvOk",new Mapping("cs9","succeed"));
        mappings.put("SettingAct&rl_update_version",new Mapping("cs8","succeed"));   //设置进入-->点击版本更新

        //我-->分享
        mappings.put("ShareThirdPartDialog&shareWX",new Mapping("share2","succeed"));          //分享页面，点微信
        mappings.put("ShareThirdPartDialog&shareWXG",new Mapping("share3","succeed"));         //分享页面，点朋友圈
        mappings.put("ShareThirdPartDialog&shareQQ",new Mapping("share4","succeed"));         //分享页面，点QQ
        mappings.put("ShareThirdPartDialog&shareSina",new Mapping("share5","succeed"));          //分享页面，点微博
        mappings.put("ShareThirdPartDialog&shareClipBoard",new Mapping("share6","succeed"));        //分享页面，点剪切板
        mappings.put("ShareThirdPartDialog&webOperateCancel",new Mapping("share7","succeed"));       //分享页面，点取消

        //应用列表主页
        mappings.put("IMEAppController&true",new Mapping("app_in","succeed"));           //点击页面，进入
        mappings.put("IMEAppController&false",new Mapping("app_out","succeed"));          //从应用跳转到其他页

        //消息主页
        mappings.put("IMEConversationController&true",new Mapping("message_in","succeed"));         //点击页面，进入
        mappings.put("IMEConversationController&false",new Mapping("message_out","succeed"));        //从消息跳转到其他页


        //登陆界面
        mappings.put("IMESignInWindowController&login_register",new Mapping("reg1","succeed"));//登陆界面点注册按钮
        mappings.put("IMESignInWindowController&login_but",new Mapping("login1","succeed"));//登陆界面点登陆按钮
        mappings.put("IMESignInWindowController&iv_weixin",new Mapping("login3","succeed"));//登陆界面点微信登陆按钮
        mappings.put("IMESignInWindowController&iv_QQ",new Mapping("login2","succeed"));//登陆界面点QQ登陆按钮
        mappings.put("IMESignInWindowController&iv_weibo",new Mapping("login4","succeed"));//登陆界面点微博登陆按钮



    }

    /**
     * Pairs the event id sent to Analytics with a status string; onClick passes the status as the
     * event label.
     */
    static class Mapping {
        public String name,status;

        public Mapping(String name, String status) {
            this.name = name;
            this.status = status;
        }
    }
}
