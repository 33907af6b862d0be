package server;

/**
 * The phone sign-in page served at /h5/login.html. Its script posts the form to /h5/api/login and
 * hands the answer to the app through window.JavaScriptInterface.send, method "setData" with
 * option "login". When the app holds a WeChat bind payload (getData "weixinInfo"), its imeOpenId
 * is sent along so the sign-in also binds that WeChat account.
 */
final class LoginPage {

    private LoginPage() {
    }

    static final String HTML = ""
            + "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head><body>\n"
            + "<form id=\"f\"><input id=\"phone\" type=\"tel\" placeholder=\"phone\">"
            + "<input id=\"password\" type=\"password\" placeholder=\"password\">"
            + "<button type=\"submit\">Sign in</button></form><p id=\"msg\"></p>\n"
            + "<script>\n"
            + "function bridge(method, data) {\n"
            + "  var b = window.JavaScriptInterface;\n"
            + "  return b ? b.send(JSON.stringify({method: method, data: data})) : null;\n"
            + "}\n"
            + "function appData() {\n"
            + "  try { return JSON.parse(bridge('getData', 'devicesID,weixinInfo')) || {}; }\n"
            + "  catch (e) { return {}; }\n"
            + "}\n"
            + "document.getElementById('f').onsubmit = function (e) {\n"
            + "  e.preventDefault();\n"
            + "  var app = appData(), wx = {};\n"
            + "  try { wx = JSON.parse(app.weixinInfo || '{}') || {}; } catch (x) {}\n"
            + "  var q = 'phone=' + encodeURIComponent(document.getElementById('phone').value)\n"
            + "    + '&password=' + encodeURIComponent(document.getElementById('password').value)\n"
            + "    + '&ua=' + encodeURIComponent(app.devicesID || '') + '&clientId=Android'\n"
            + "    + (wx.imeOpenId ? '&openId=' + encodeURIComponent(wx.imeOpenId) : '');\n"
            + "  var x = new XMLHttpRequest();\n"
            + "  x.open('POST', '/h5/api/login');\n"
            + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
            + "  x.onload = function () {\n"
            + "    var r = JSON.parse(x.responseText);\n"
            + "    if (r.errorCode !== '0') { document.getElementById('msg').textContent = r.errorMessage; return; }\n"
            + "    var d = r.data;\n"
            + "    bridge('setData', JSON.stringify({option: 'login', xsid: d.xsid, jid: d.jid, secret: d.secret,\n"
            + "      dsid: d.dsid, phone: d.phone, expiresIn: d.expiresIn}));\n"
            + "  };\n"
            + "  x.send(q);\n"
            + "};\n"
            + "</script></body></html>\n";
}
