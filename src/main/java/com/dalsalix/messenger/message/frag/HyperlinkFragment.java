/*
 * Renders hyperlink chat messages as text with clickable, styled links. renderLinks replaces each
 * render's key name in the message text with an HTML anchor. It also builds a map from each link
 * URL to its style attributes and stores the full HTML under the "html" key. bindView parses that
 * HTML and swaps the default URL spans for WeexLinkSpan instances styled from the map entry for
 * each URL. Tapping a span opens a WeexActivity, with an order-detail page when the link carries
 * the order parameters.
 */
package com.dalsalix.messenger.message.frag;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageRenderer;
import com.taobao.weex.bug.WeexActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ChatMessage;
import com.dalsalix.linyi.R;

/**
 * 显示超链接message
 */
public class HyperlinkFragment extends MessageFragment implements MessageRenderer {
    /**
     * Type 1 inflates the left-side layout and type 2 the right-side one; any other type returns
     * null, so callers must pass 1 or 2.
     */
    @Override
    public View createView(ChatMessage message, int type) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (type == 1) {
            view = inflater.inflate(R.layout.chat_message_hyperlink_left, null);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.chat_message_hyperlink_right, null);
        }

        return view;
    }

    @Override
    public void bindView(View view, ChatMessage message, int type) {
        super.bindCommonViews(view, message, type);
        // Any exception while building or styling the links is printed, and the TextView keeps
        // whatever text was set before the failure.
        try {
            PIMEMessage.BodyHyperlinkTxt body = message.getHyperlinkTxtBody();

            TextView tv = view.findViewById(R.id.content);
            // An empty hyperlink text leaves the content view as it was.
            if (!TextUtils.isEmpty(body.getHyperlinkTxt())) {
                Map mapper = buildLinkMap(body.getHyperlinkTxt(), body.getRendersList());

                // If renderLinks failed before storing "html", get returns null and toString
                // throws, which the catch below absorbs.
                Spanned html = Html.fromHtml(mapper.get("html").toString());
                tv.setText(html);
                // LinkMovementMethod is what lets the ClickableSpan instances added below receive
                // taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is read back from the view, and only a Spannable result gets its link
                // spans replaced.
                CharSequence text = tv.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) tv.getText();
                    // The anchors produced by Html.fromHtml are collected before any spans are
                    // removed, because their start and end offsets are still needed.
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans strips every span from the copy, including any bold or other
                    // formatting from the HTML, so only the WeexLinkSpans added below remain;
                    // offsets are still taken from sp.
                    style.clearSpans();// 移除spans
                    for (URLSpan url : urls) {
                        String link = url.getURL();

                        Map attrs = (Map) mapper.get(link);

                        // 默认值
                        String color = null;
                        // Used only when no attributes exist for this URL: no color, which makes
                        // the span fall back to its default blue, plus underline on and font 0.
                        boolean underline = true;
                        int font = 0;
                        if (null != attrs) {
                            if (attrs.containsKey("color")) color = (String) attrs.get("color");
                            if (attrs.containsKey("underline"))
                                underline = (boolean) attrs.get("underline");
                            if (attrs.containsKey("font")) font = (int) attrs.get("font");
                        }

                        WeexLinkSpan span = new WeexLinkSpan(getActivity(), url.getURL(), color, underline, font);
                        style.setSpan(span, sp.getSpanStart(url),
                                sp.getSpanEnd(url),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    tv.setText(style);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to renderLinks, which catches its own exceptions, so the throws clause never fires
     * from here.
     */
    private Map buildLinkMap(String hyperlinkTxt, List<PIMEMessage.IMERender> renders) throws Exception {
        return renderLinks(hyperlinkTxt, renders);
    }

    /**
     * Works through the renders in list order, and each render rewrites the text produced by the
     * one before it.
     */
    public Map renderLinks(String hyperlinkTxt, List<PIMEMessage.IMERender> in) {
        Map mapper = new HashMap();
        try {
            for (int i = 0; i < in.size(); i++) {
                PIMEMessage.IMERender render = in.get(i);
                String keyname = render.getKeyName();
                String displayname = render.getDisplay();
                String url = render.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                }
                String image = render.getImageUrl();

                StringBuilder sb = new StringBuilder();
                // An empty URL still yields an anchor, with an empty href around the display name.
                sb.append("<a href=\"");  // 必须使用双引号，而不能是单引号
                if (!TextUtils.isEmpty(url)) sb.append(url);
                sb.append("\">");
                sb.append(displayname);
                sb.append("</a>");

                // String.replace substitutes every occurrence of the key name, including any
                // inside anchors inserted by earlier renders.
                hyperlinkTxt = hyperlinkTxt.replace(keyname, sb.toString());
                JSONObject json;
                // Missing or malformed style JSON becomes an empty object, giving no color, font 0
                // (not stored) and underline false, since optBoolean defaults to false.
                try {
                    json = new JSONObject(render.getStyleJson());
                } catch (Exception e) {
                    json = new JSONObject();
                }
                String color = json.optString("color");
                int font = json.optInt("font");
                boolean underline = json.optBoolean("underline");
                Map attrMap = new HashMap();
                if (!TextUtils.isEmpty(color)) attrMap.put("color", color);
                if (font > 0) attrMap.put("font", font);
                attrMap.put("underline", underline);

                if (!TextUtils.isEmpty(image)) attrMap.put("imageUrl", image);

                // Renders that share a URL overwrite each other's attributes, so the last one
                // wins.
                mapper.put(url, attrMap);
            }

            // Each newline becomes two break tags so line breaks survive HTML parsing; if an
            // earlier step threw, the returned map lacks this key.
            mapper.put("html", hyperlinkTxt.replace("\n", "<br/><br/>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapper;
    }

    @Override
    public String getMessageType() {
        return "text/hyperlink";
    }

    /**
     * Keeps the link's URL and style so each link can draw itself and open its own target.
     */
    private static class WeexLinkSpan extends ClickableSpan {
        private String url;
        private String color;

        private boolean underlined = true;

        private int fontSize = 0;

        private Context context;

        WeexLinkSpan(Context context, String url, String color, boolean underlined, int fontSize) {
            super();
            this.context = context;
            this.url = url;
            this.color = color;
            this.underlined = underlined;
            this.fontSize = fontSize;
        }

        @Override
        public void onClick(View widget) {
            StringBuffer sb = new StringBuffer();
            sb.append(url);
            if (!url.contains("?")) {
                sb.append("?");
            }
            sb.append("&titlebarVisible=" + 1);
            // All three names only need to appear somewhere in the string; the decoded query,
            // everything after "?", is then appended directly to the order-detail base URL.
            if (sb.toString().contains("orderNo") && sb.toString().contains("studentOrderId") && sb.toString().contains("studentId")) {
                String query = Uri.parse(sb.toString()).getQuery();
                String orderDetailUrl = com.taobao.weex.bug.WeexPageUrls.getInstance().getOrderDetailUrl() + query;
                WeexActivity.start(context, orderDetailUrl);
            } else {
                // Any other link starts the activity with a null URL.
                WeexActivity.start(context, null);
            }

        }

        // 更新文本的外观
        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the default link color and underline first; both are then
            // overridden.
            super.updateDrawState(ds);
            try {
                // parseColor throws on null or unrecognised strings, which covers links with no
                // color attribute, so those draw in the fallback color.
                ds.setColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
                // 颜色解析失败，则字体显示为蓝色
                ds.setColor(Color.argb(255, 38, 172, 233));
            }

            ds.setUnderlineText(underlined);
        }
    }
}
