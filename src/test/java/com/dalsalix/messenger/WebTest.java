/*
 * Exercises web pages and their JavaScript bridges inside the app. Apps-tab entries added once for
 * the class open a web page, Weex pages, and a page outside the Weex folder. The tests feed links
 * to the page's WebViewClient, answer WeChat requests, and call bridge methods the way the page
 * would. pageView reaches the system WebView behind the X5 WebView by reflection, follow asks its
 * client about a link, and fromPage refuses any method the page could not call. The register page
 * is started directly and driven through its bridge: data, input dialog, chat, then return.
 */
package com.dalsalix.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dalsalix.linyi.R;
import com.dalsalix.linyi.wxapi.WXEntryActivity;
import com.dalsalix.linyi.wxapi.WXPayEntryActivity;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;
import com.dalsalix.messenger.ui.webact.RegisterAct;
import com.dalsalix.messenger.ui.webact.WebBaseAct;
import com.dalsalix.messenger.ui.webact.WebViewJS;
import com.dalsalix.messenger.web.WebViewActivity;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexPayListActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.ServerConfigHolder;

/** The register page and its bridge, a web page's URL rules, a Weex page on a build without a renderer, WeChat's answers. */
public class WebTest extends AppTestBase {

    /** The apps tab's entries: a web page and three Weex pages (the pay list, a pay result, one outside the local copy's folder). */
    @BeforeClass
    public static void addPage() {
        // Added once for the whole class; the order sets the indexes fromAppsTab uses: 0 web page,
        // 1 pay list, 2 pay result, 3 notice page.
        server.home.addApp("校园服务", "缴费", "Pay", "web", server.baseUrl() + "/h5/login.html?entry=pay", "", false);
        server.home.addApp("校园服务", "账单", "Bills", "weex", "", "https://weex.example/dist/weex/views/pay/payList.js", false);
        server.home.addApp("校园服务", "结果", "Result", "weex", "", "https://weex.example/dist/weex/views/home/payResult.js", false);
        server.home.addApp("校园服务", "通知", "Notices", "weex", "", "https://weex.example/views/notice.js", false);
    }

    /** Taps the page's entry on the apps tab and follows to the page it opens. */
    private Activity openPage(Activity main) throws Exception {
        Activity web = start(fromAppsTab(main, 0));
        assertEquals(WebViewActivity.class, web.getClass());
        return web;
    }

    /** The page's system WebView, whose client is the one WebViewActivity installed on its X5 WebView. */
    private static android.webkit.WebView pageView(Activity web) throws Exception {
        // WebViewActivity keeps its WebView in a private field named webView, read here by
        // reflection.
        Field f = WebViewActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        // getView gives the system view behind the X5 WebView, which is what the shadow can
        // inspect.
        return (android.webkit.WebView) ((WebView) f.get(web)).getView();
    }

    /** The WebView asks the page's client about a link the page follows. */
    private static boolean follow(android.webkit.WebView view, String url) {
        // Calls the client the activity installed; true means the client took the link itself,
        // false that the WebView loads it.
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void pageUrlRulesCloseOnPaidOrCloseLinksAndHandOnDialLinks() throws Exception {
        Activity main = signedInAtMain(server.addAccount("13800000802", "pw"));
        Activity web = openPage(main);
        android.webkit.WebView view = pageView(web);
        // The entry's URL is loaded with "&titlebarVisible=1" appended.
        assertEquals(server.baseUrl() + "/h5/login.html?entry=pay&titlebarVisible=1", shadowOf(view).getLastLoadedUrl());

        // A tel: link is handed on as an ACTION_VIEW intent with the same data, and the page stays
        // open.
        assertTrue(follow(view, "tel:10086"));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertFalse(web.isFinishing());

        assertFalse("the WebView loads an ordinary link itself", follow(view, server.baseUrl() + "/h5/login.html?entry=next"));

        // This path finishes the page with result code 4006.
        follow(view, server.baseUrl() + "/IME/ORDERPAID_SUCCESS?orderNo=1");
        assertTrue(web.isFinishing());
        assertEquals(4006, shadowOf(web).getResultCode());

        Activity other = openPage(main);
        assertTrue(follow(pageView(other), "mtxm://close"));
        assertTrue(other.isFinishing());
    }

    @Test
    public void weexPayListRendersNothingStaysOpenAndBackClosesItButNotThePayResultPage() throws Exception {
        Activity main = signedInAtMain(server.addAccount("13800000804", "pw"));
        Intent intent = fromAppsTab(main, 1);
        assertEquals(WeexPayListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = start(intent);
        // The page stays open even though nothing is rendered.
        assertFalse("the renderer's refusal leaves the page open", list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        Intent resultIntent = fromAppsTab(main, 2);
        assertEquals(WeexActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity resultPage = start(resultIntent);
        resultPage.onBackPressed();
        // Back on the pay result page does not finish it, unlike on the pay list.
        assertFalse("the pay result page keeps back", resultPage.isFinishing());

        // The notice page's script URL reaches the page unchanged in the weexData extra.
        assertEquals("https://weex.example/views/notice.js", fromAppsTab(main, 3).getStringExtra("weexData"));
    }

    @Test
    public void weChatAnswersCancelledPayAndSignInAndEachCallbackCloses() throws Exception {
        Activity web = openPage(signedInAtMain(server.addAccount("13800000803", "pw")));
        // Reload count before the pay, so the check below is relative to it.
        int reloads = shadowOf(pageView(web)).getReloadInvocations();

        WXAPIFactory.createWXAPI(web, "app").sendReq(new PayReq());
        Intent payAnswer = awaitStarted(1000);
        assertEquals(WXPayEntryActivity.class.getName(), payAnswer.getComponent().getClassName());
        Activity pay = start(payAnswer);
        // The callback screen finishes as soon as it has handled the answer.
        assertTrue(pay.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // The page's reload happens only once the main looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the open page reloads after a cancelled pay", reloads + 1, shadowOf(pageView(web)).getReloadInvocations());

        SendAuth.Req auth = new SendAuth.Req();
        // Any state value serves; the auth callback screen also finishes at once.
        auth.state = "s1";
        WXAPIFactory.createWXAPI(web, "app").sendReq(auth);
        Intent authAnswer = awaitStarted(1000);
        assertEquals(WXEntryActivity.class.getName(), authAnswer.getComponent().getClassName());
        assertTrue(start(authAnswer).isFinishing());
    }

    /** The page calls a bridge method as the WebView lets it: only one marked @JavascriptInterface, on the bridge's thread. */
    private static Object fromPage(Object bridge, String name, Object... args) throws Exception {
        // getMethods lists public methods, inherited ones included; the first with the name and
        // argument count is taken, so overloads of equal count are not told apart.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                // A matching method without @JavascriptInterface fails the test instead of being
                // called.
                assertTrue(name + " reachable from the page", m.isAnnotationPresent(JavascriptInterface.class));
                return Pages.onPage(() -> m.invoke(bridge, args));
            }
        }
        // No public method has that name and argument count.
        throw new AssertionError(name);
    }

    @Test
    public void registerPageLoadsWithItsBridgeWhichGivesTheSessionAnswersInputOpensAChatAndReturns() throws Exception {
        StandInServer.Account account = server.addAccount("13800000801", "pw-801");
        // The saved login gives the bridge an xsid to answer with.
        saveLogin(account);
        // Nothing in the tree starts RegisterAct: its manifest entry.
        Activity register = start(new Intent(app(), RegisterAct.class));
        android.webkit.WebView view = ((WebBaseAct) register).webView;
        // The base URL with "titlebarVisible=1" appended directly, read once the page has loaded
        // it.
        assertEquals(ServerConfigHolder.getConfig().getBaseUrl() + "titlebarVisible=1",
                untilValue(() -> shadowOf(view).getLastLoadedUrl()));
        // The bridge object the page sees under the name JavaScriptInterface.
        WebViewJS js = (WebViewJS) shadowOf(view).getJavascriptInterface("JavaScriptInterface");

        JSONObject data = new JSONObject((String) fromPage(js, "send", "{\"method\":\"getData\",\"data\":\"xsid,function\"}"));
        assertEquals(account, server.accountForXsid(data.getString("xsid")));
        // The function key is answered with an empty string.
        assertEquals("", data.getString("function"));

        js.showSingleLineInputDialog("Name", "", "onName"); // the WebView's bridge thread has a looper, as this one
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputEditText)).setText("Tom's");
        // Confirms the dialog after typing a name that contains a quote.
        ShadowDialog.getLatestDialog().findViewById(R.id.inputOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer goes back as a javascript: URL calling the named callback, the quote escaped
        // by a backslash inside the single-quoted argument.
        assertEquals("the answer goes back to the page", "javascript:onName('Tom\\'s')", shadowOf(view).getLastLoadedUrl());

        fromPage(js, "startConversation", "100099@chat.example");
        Intent chat = awaitStarted(1000);
        assertEquals(IMEConversationDetailController.class.getName(), chat.getComponent().getClassName());
        // The chat opens addressed to the jid the page gave.
        assertEquals("100099@chat.example", chat.getStringExtra("toJid"));

        fromPage(js, "send", "{\"method\":\"route\",\"data\":\"return\"}");
        // A route of "return" finishes the register page.
        assertTrue(register.isFinishing());
    }
}
