/*
 * Renders payment-notice chat messages and opens their detail page. createView picks a left or
 * right bubble, and bindView fills the title, time and bottom text from the message's payment
 * body, then builds one row per payload item. onClick finds the item whose title equals the link
 * key and opens its query string in a WeexActivity. The key fields are shared by binding and
 * clicking, so changing one changes both. A click only works after bindView has stored the message
 * as the detail view's tag.
 */
package com.dalsalix.messenger.message.frag;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.taobao.weex.bug.WeexActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;

public class PaymentNoticeFragment extends MessageFragment implements MessageRenderer {

    private String itemsKey = "items";
    private String titleKey = "title";
    private String contentKey = "content";
    /**
     * Item titles are compared against this value; it is never looked up as a key. An item titled
     * "link" gets no row and supplies the URL for the click.
     */
    private String linkKey = "link";

    @Override
    public String getMessageType() {
        return "text/payment";
    }

    @Override
    public View createView(ChatMessage conversation, int renderType) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // renderType 1 selects the left layout and 2 the right; any other value returns null.
        if (renderType == 1) {
            contentView = inflater.inflate(R.layout.chat_message_payment_left, null);
        } else if (renderType == 2) {
            contentView = inflater.inflate(R.layout.chat_message_payment_right, null);
        }
        return contentView;
    }

    @Override
    public void bindView(View view, ChatMessage message, int renderType) {
        super.bindCommonViews(view, message, renderType);
        TextView tv_payment_title = (TextView) view.findViewById(R.id.tv_payment_title);
        TextView tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
        TextView tv_payment_detail = (TextView) view.findViewById(R.id.tv_payment_detail);
        LinearLayout payContent = (LinearLayout) view.findViewById(R.id.linear_paycontent);
        try {
            PIMEMessage.BodyPaymentNotice notice = message.getPaymentNoticeBody();
            String payload = notice.getPayload();
            String title = notice.getTitle();
            String time = notice.getTime();
            // The header texts are set before the payload is parsed, so they still show when the
            // JSON is malformed and the catch below runs.
            tv_payment_title.setText(title);
            tv_notice_time.setText(time);
            tv_payment_detail.setText(notice.getBottomTitle());
            //动态创建内容
            payContent.removeAllViews();

            // A malformed payload throws here and lands in the catch. The rows are already removed
            // by then, and the container's visibility stays as an earlier binding left it.
            JSONObject json = new JSONObject(payload);
            JSONArray jsonArray = json.optJSONArray(itemsKey);
            // A missing or non-array "items" value hides the whole row container.
            if (jsonArray != null) {
                payContent.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for a non-object entry, and optString then throws.
                    // The catch stops adding rows at that entry.
                    JSONObject node = jsonArray.optJSONObject(i);
                    String itemTitle = node.optString(titleKey);
                    String content = node.optString(contentKey);
                    // For items [{"title":"Amount","content":"10"},{"title":"link",...}], one row
                    // "Amount / 10" is shown. Entries with an empty title are skipped as well.
                    if (!TextUtils.isEmpty(itemTitle) && !itemTitle.equals(linkKey)) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_item_payment, null, false);
                        TextView textView_title = (TextView) itemView.findViewById(R.id.tv_paymentProject);
                        TextView textView_content = (TextView) itemView.findViewById(R.id.tv_paymentProject_Content);
                        textView_title.setText(itemTitle);
                        textView_content.setText(content);
                        payContent.addView(itemView);
                    }
                }
            } else {
                payContent.setVisibility(View.GONE);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The tag and listener are set outside the try, so the detail view stays clickable even
        // when parsing failed.
        tv_payment_detail.setTag(R.id.packet, message);
        tv_payment_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_payment_detail) {
            // Only acts while the fragment in R.id.list is a MessageListFragment.
            if (getFragmentManager().findFragmentById(R.id.list) instanceof MessageListFragment) {
                ChatMessage packet = (ChatMessage) v.getTag(R.id.packet);
                try {
                    JSONObject json = new JSONObject(packet.getPaymentNoticeBody().getPayload());
                    String content = null;
                    String type = null;
                    JSONArray jsonArray = json.optJSONArray(itemsKey);
                    if (jsonArray != null) {
                        // The scan runs from the end, so when several items are titled "link", the
                        // last one wins.
                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                            JSONObject node = jsonArray.optJSONObject(i);
                            type = node.optString(titleKey);
                            if (!TextUtils.isEmpty(type) && type.equals(linkKey)) {
                                content = node.optString(contentKey);
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(content)) {
                        StringBuffer mStringBuffer = new StringBuffer();
                        mStringBuffer.append(content);
                        // For "a/b?id=5" the buffer becomes "a/b?id=5&titlebarVisible=1", and its
                        // query is "id=5&titlebarVisible=1". For "a/b" it becomes
                        // "a/b?&titlebarVisible=1".
                        if (!content.contains("?")) {

                            mStringBuffer.append("?");
                        }
                        mStringBuffer.append("&titlebarVisible=1");
                        Uri uri = Uri.parse(mStringBuffer.toString());
                        String query = uri.getQuery();

                        // Only the link's query survives. Its scheme, host and path are replaced
                        // by the order-detail base URL.
                        String url = com.taobao.weex.bug.WeexPageUrls.getInstance().getOrderDetailUrl() + query;
                        WeexActivity.start(getContext(), url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
