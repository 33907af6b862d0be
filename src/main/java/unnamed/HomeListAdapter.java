/*
 * Backs a RecyclerView home feed that mixes order rows, text or picture news posts, an envelope
 * header and a loading footer, choosing each row's layout from the type code stored on its
 * SortableItem. onCreateViewHolder maps that code to a layout and holder class, and
 * onBindViewHolder uses the same code to cast the holder and fill it. Order and header clicks go
 * to native education-payment screens when educationMode is set and to Weex pages otherwise. News
 * clicks open a web view with share extras built in bindNewsItem, and refreshPending lets a caller
 * ask for a one-time showLetters call on the next header bind.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.base.view.LoadingView;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.educationPayment.OrderProfileAct;
import com.dalsalix.messenger.home.view.envelopeView.EnvelopeView;
import com.dalsalix.messenger.utils.DateTimeUtilC;
import com.dalsalix.messenger.web.WebViewActivity;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexPageUrls;

import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; the constructor and setItems assign the caller's list reference
     * instead of copying it, so later changes to that list show up here.
     */
    ArrayList<SortableItem> items = new ArrayList<>();
    /**
     * Defaults to false, which routes payment and order clicks to Weex pages.
     */
    Boolean educationMode = false;
    private Context context;
    /**
     * Placeholder images and 120x120 sizing used for avatar icons and grid pictures; the type 2
     * single picture is loaded without these options.
     */
    ImageOptions imageOptions;

    /**
     * One-shot flag: when true at a header bind, that bind calls showLetters on the envelope and
     * clears the flag, so later rebinds only call setData.
     */
    public boolean refreshPending = false;

    /**
     * Takes a raw list whose elements are read as SortableItem; a null list makes getItemCount
     * throw NullPointerException.
     */
    public HomeListAdapter(Context ctx, ArrayList elements) {
        context = ctx;
        items = elements;
        imageOptions = new ImageOptions.Builder()
                .setLoadingImage(R.drawable.ic_contact_used)
                .setEmptyImage(R.drawable.ic_contact_used)
                .setLoadingImage(R.drawable.ic_contact_used)
                .setSize(120, 120)
                .build();
    }

    /**
     * Education mode launches EducationPayControllerAct with status under mPayStatus and
     * FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start it; otherwise the Weex
     * pay-list page opens and status is ignored.
     */
    private void openPayment(Context context, int status) {
        if (educationMode) {
            Intent intent = new Intent(context, EducationPayControllerAct.class);
            intent.putExtra("mPayStatus", status);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            WeexActivity.start(context, WeexPageUrls.getInstance().getPayListUrl());
        }
    }

    /**
     * Education mode passes studentId and orderNo as strings via empty-string concatenation, plus
     * studentOrderId, to OrderProfileAct; otherwise only the query part of detailUrl is reused.
     */
    private void openOrderDetail(Context context, OrderItem order) {
        if (educationMode) {
            context.startActivity(new Intent(context, OrderProfileAct.class)
                    .putExtra("studentId", "" + order.studentId)
                    .putExtra("orderNo", "" + order.orderNo)
                    .putExtra("studentOrderId", order.studentOrderId)
            );
        } else {
            Uri uri = Uri.parse(order.detailUrl);
            // A detailUrl ending in ?orderNo=7 contributes orderNo=7 to the Weex order-detail URL;
            // one without a query contributes nothing.
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            WeexActivity.start(context, WeexPageUrls.getInstance().getOrderDetailUrl() + query);
        }
    }

    /**
     * Swaps the list reference only; no notify call is made here.
     */
    public void setItems(ArrayList<SortableItem> elements) {
        items = elements;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The stored type drives both view creation and binding: 1 to 5 are news layouts, 6 the
     * header, 7 the footer, 8 and 9 order rows.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast to OrderHolder holds because onCreateViewHolder builds one for type 8.
        if (getItemViewType(position) == 8) {
            final OrderItem item = items.get(position).payment;

            OrderHolder orderHolder = (OrderHolder) holder;
            // A null or empty item name falls back to a fixed placeholder title.
            orderHolder.nameView.setText(TextUtils.isEmpty(item.itemName) ? "新的缴费项目" : item.itemName);

            // payDate only decides whether any time is shown; the text itself is formatted from
            // the numeric payTime.
            orderHolder.timeView.setText(TextUtils.isEmpty(item.payDate) ? "" : DateTimeUtilC.formatTimeStamp2DateAndTime(context, item.payTime));

            orderHolder.childNameView.setText(TextUtils.isEmpty(item.studentName) ? "" : item.studentName);

            // The listener captures this row's item, so rebinding a recycled holder replaces it
            // with a listener for the new row.
            orderHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick("HomeListAdapter", v);
                    openOrderDetail(context, item);
                }
            });
        } else if (getItemViewType(position) == 9) {
            // Paid-order row: the same name and time fields as type 8, plus a prefixed child name
            // and an amount line.
            final OrderItem item = items.get(position).payment;
            PaidOrderHolder orderHolder = (PaidOrderHolder) holder;
            orderHolder.nameView.setText(TextUtils.isEmpty(item.itemName) ? "新的缴费项目" : item.itemName);
            orderHolder.childNameView.setText("姓名：" + (TextUtils.isEmpty(item.studentName) ? "" : item.studentName));

            orderHolder.timeView.setText(TextUtils.isEmpty(item.payDate) ? "" : DateTimeUtilC.formatTimeStamp2DateAndTime(context, item.payTime));
            // -1 and -2 are sentinel amounts shown as fixed texts; any other value prints in
            // double form, so 100 shows as 金额：100.0.
            if (item.amount == -1) {
                orderHolder.amountView.setText("金额：0");
            } else if (item.amount == -2) {
                orderHolder.amountView.setText("家长可自行选择缴费项");
            } else {
                orderHolder.amountView.setText("金额：" + item.amount);
            }

            orderHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick("HomeListAdapter", v);
                    openOrderDetail(context, item);
                }
            });
        } else if (getItemViewType(position) == 1) {
            // Text-only news: the icon plus the name, time and content fields shared by all news
            // rows.
            final HomeNewsBean newsItem = items.get(position).bundle;

            TextNewsHolder holder0 = (TextNewsHolder) holder;
            ImageLoader.getInstance().displayWithOptions(newsItem.getIconUrl(), holder0.iconView, imageOptions);

            bindNewsItem(holder0, newsItem);
        } else if (getItemViewType(position) == 2) {
            final HomeNewsBean newsItem = items.get(position).bundle;

            SinglePicHolder holder1 = (SinglePicHolder) holder;
            bindNewsItem(holder1, newsItem);

            ImageLoader.getInstance().displayWithOptions(newsItem.getIconUrl(), holder1.iconView, imageOptions);
            // The first image is read without a size check, so this type expects at least one
            // image URL.
            ImageLoader.getInstance().display((String) newsItem.getImages().get(0), holder1.picView);
        } else if (getItemViewType(position) == 3) {
            final HomeNewsBean newsItem = items.get(position).bundle;

            OnePicHolder holder2 = (OnePicHolder) holder;
            bindNewsItem(holder2, newsItem);

            ImageLoader.getInstance().displayWithOptions(newsItem.getIconUrl(), holder2.iconView, imageOptions);

            // Fills as many picture slots as the layout has children and leaves the rest as they
            // are; with 4 children and 2 images only slots 0 and 1 load.
            for (int i = 0; i < holder2.picLayout.getChildCount(); i++) {
                if (i < newsItem.getImages().size()) {
                    ImageLoader.getInstance().displayWithOptions((String) newsItem.getImages().get(i), (ImageView) holder2.picLayout.getChildAt(i), imageOptions);
                }
            }
        } else if (getItemViewType(position) == 4) {
            final HomeNewsBean newsItem = items.get(position).bundle;

            TwoPicHolder holder3 = (TwoPicHolder) holder;
            bindNewsItem(holder3, newsItem);

            ImageLoader.getInstance().displayWithOptions(newsItem.getIconUrl(), holder3.iconView, imageOptions);
            // Indices 0 to 2 go to the first row without a size check, so this type expects at
            // least three images.
            for (int i = 0; i < 3; i++) {
                ImageLoader.getInstance().displayWithOptions((String) newsItem.getImages().get(i), (ImageView) holder3.firstPicLayout.getChildAt(i), imageOptions);
            }

            // The second row takes index 3 upward, bounded by the first row's child count; with 3
            // children and 5 images i runs 3 to 5, loading images 3 and 4 into slots 0 and 1.
            for (int i = 3; i < holder3.firstPicLayout.getChildCount() + 3; i++) {
                if (i < newsItem.getImages().size()) {
                    ImageLoader.getInstance().displayWithOptions((String) newsItem.getImages().get(i), (ImageView) holder3.secondPicLayout.getChildAt(i - 3), imageOptions);
                }
            }
        } else if (getItemViewType(position) == 5) {
            final HomeNewsBean newsItem = items.get(position).bundle;

            ThreePicHolder holder4 = (ThreePicHolder) holder;
            bindNewsItem(holder4, newsItem);

            ImageLoader.getInstance().displayWithOptions(newsItem.getIconUrl(), holder4.iconView, imageOptions);
            // Rows one and two read indices 0 to 5 without a size check, so this type expects at
            // least six images.
            for (int i = 0; i < 3; i++) {
                ImageLoader.getInstance().displayWithOptions((String) newsItem.getImages().get(i), (ImageView) holder4.firstPicLayout.getChildAt(i), imageOptions);
            }

            for (int i = 3; i < 6; i++) {
                ImageLoader.getInstance().displayWithOptions((String) newsItem.getImages().get(i), (ImageView) holder4.secondPicLayout.getChildAt(i - 3), imageOptions);
            }

            // The third row takes index 6 upward, capped at 9 and at the image count; with three
            // children per row, 8 images fill slots 0 and 1 of the third row.
            for (int i = 6; i < holder4.firstPicLayout.getChildCount() + 6; i++) {
                if (i < newsItem.getImages().size() && i < 9) {
                    ImageLoader.getInstance().displayWithOptions((String) newsItem.getImages().get(i), (ImageView) holder4.thirdPicLayout.getChildAt(i - 6), imageOptions);
                }
            }
        } else if (getItemViewType(position) == 6) {
            // setData runs on every header bind, while showLetters runs only while refreshPending
            // is set.
            headerHolder = (HeaderHolder) holder;
            headerHolder.envelopeView.setData(items.get(position).payments);
            if (refreshPending) {
                refreshPending = false;
                headerHolder.envelopeView.showLetters(items.get(position).payments);
            }

            // Pay clicks on the header always open payment with status 1.
            headerHolder.envelopeView.setPayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick("HomeListAdapter", v);
                    openPayment(context, 1);
                }
            });
        } else if (getItemViewType(position) == 7) {
            // Each bind recolors the footer's loading view and starts its animation again.
            FooterHolder holder5 = (FooterHolder) holder;
            holder5.loadingView.setCircleColor(context.getResources().getColor(R.color.loadingview_color));
            holder5.loadingView.startAnimation();
        }
    }

    /**
     * Holder of the most recently bound header row.
     */
    private HeaderHolder headerHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Each type code from 1 to 9 inflates its own layout with no parent view.
        if (viewType == 8) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_order_list, null);
            return new OrderHolder(view);
        }

        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_news_list_0, null);
            return new TextNewsHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_news_list_1, null);
            return new SinglePicHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_news_list_3, null);
            return new OnePicHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_news_list_6, null);
            return new TwoPicHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_news_list_9, null);
            return new ThreePicHolder(view);

        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_home, null);

            return new HeaderHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.footer_home, null);
            return new FooterHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_order_paid_list, null);
            return new PaidOrderHolder(view);
        }

        // Any type code outside 1 to 9 reaches here and gets null.
        return null;
    }

    /**
     * Views of the type 8 order row, looked up by ID once per inflated layout.
     */
    private class OrderHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        Button detailButton;
        TextView childNameView;

        public OrderHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.homeOrderItemName);
            childNameView = (TextView) itemView.findViewById(R.id.homeOrderItemChildName);
            timeView = (TextView) itemView.findViewById(R.id.homeOrderItemTime);
            detailButton = (Button) itemView.findViewById(R.id.homeOrderItem2Detail);
        }
    }

    /**
     * Type 9 views: the same IDs as OrderHolder plus the amount field, so both order layouts share
     * those IDs.
     */
    private class PaidOrderHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView childNameView;
        Button detailButton;
        TextView amountView;
        TextView timeView;

        public PaidOrderHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.homeOrderItemName);
            childNameView = (TextView) itemView.findViewById(R.id.homeOrderItemChildName);
            timeView = (TextView) itemView.findViewById(R.id.homeOrderItemTime);
            detailButton = (Button) itemView.findViewById(R.id.homeOrderItem2Detail);
            amountView = (TextView) itemView.findViewById(R.id.homeOrderItemAmount);
        }
    }

    /**
     * Wraps the envelope view found under home_envelope in the header layout.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        EnvelopeView envelopeView;
        public HeaderHolder(View itemView) {
            super(itemView);
            envelopeView = (EnvelopeView) itemView.findViewById(R.id.home_envelope);
        }
    }

    /**
     * Wraps the loading view of the footer row.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        LoadingView loadingView;

        public FooterHolder(View itemView) {
            super(itemView);
            loadingView = (LoadingView) itemView.findViewById(R.id.newsFooterLoadingView);

        }
    }

    /**
     * Fills the fields shared by every news holder and sets the link-area click. A null or empty
     * link makes the click do nothing; otherwise the link gets titlebarVisible=1 unless it already
     * mentions titlebarVisible, then &shareBtVisible=1 is appended for both the shown and the
     * shared URL.
     */
    void bindNewsItem(NewsHolder holder, final HomeNewsBean news) {
        holder.timeView.setText(DateTimeUtilC.formatTimeStamp2DateAndTime(context, news.getTime()));
        // Concatenating with an empty string turns a null name into the text null rather than
        // passing null to setText.
        holder.nameView.setText(news.getName() + "");
        holder.contentView.setText(news.getContent());

        holder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("HomeListAdapter", v);
                if (!TextUtils.isEmpty(news.getLinkUrl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    String linkUrl = news.getLinkUrl();
                    if (!linkUrl.contains("titlebarVisible")) {
                        // page?a=1 becomes page?a=1&titlebarVisible=1, and page becomes
                        // page?titlebarVisible=1.
                        linkUrl = linkUrl + (linkUrl.contains("?") ? "&titlebarVisible=1" : "?titlebarVisible=1");
                    }
                    // Always appended with &; the link carries a query from the step above unless
                    // it already mentioned titlebarVisible.
                    String toShare = linkUrl + "&shareBtVisible=1";
                    // When images is non-null and non-empty, its first entry becomes the share
                    // image.
                    String img = (news.getImages() != null && news.getImages().size() > 0) ? (String) news.getImages().get(0) : "";
                    intent.putExtra("link_url", toShare);
                    intent.putExtra("title", "新闻动态");
                    intent.putExtra("shareTitle", news.getName());
                    // The share URL further appends & and the app's package name as a bare query
                    // term.
                    intent.putExtra("shareUrl", toShare + "&" + context.getPackageName());
                    intent.putExtra("shareContent", news.getContent());
                    intent.putExtra("shareImg", img);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Base of the five news holders; looks up the name, time, content, icon, ops and link views
     * that every news layout has.
     */
    private class NewsHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView contentView;

        LinearLayout opsLayout;
        LinearLayout linkLayout;
        ImageView iconView;

        public NewsHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.homeNewsItemName);
            timeView = (TextView) itemView.findViewById(R.id.homeNewsItemTime);
            contentView = (TextView) itemView.findViewById(R.id.homeNewsItemContent);

            opsLayout = (LinearLayout) itemView.findViewById(R.id.homeNewsItemOps);
            iconView = (ImageView) itemView.findViewById(R.id.homeNewsItemIcon);
            linkLayout = (LinearLayout) itemView.findViewById(R.id.homeNewsItemLinear);
        }
    }

    /**
     * Type 1 holder with only the shared news views.
     */
    private class TextNewsHolder extends NewsHolder {

        public TextNewsHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 2 holder that adds the single picture view.
     */
    private class SinglePicHolder extends NewsHolder {
        ImageView picView;

        public SinglePicHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.HIpic);

        }
    }

    /**
     * Type 3 holder: one row of pictures, and binding fills as many children as the row has.
     */
    private class OnePicHolder extends NewsHolder {
        LinearLayout picLayout;

        public OnePicHolder(View itemView) {
            super(itemView);
            picLayout = (LinearLayout) itemView.findViewById(R.id.picLiear0);
        }
    }

    /**
     * Type 4 holder with two picture rows from picLiear0 and picLiear1.
     */
    private class TwoPicHolder extends NewsHolder {
        LinearLayout firstPicLayout;
        LinearLayout secondPicLayout;

        public TwoPicHolder(View itemView) {
            super(itemView);
            firstPicLayout = (LinearLayout) itemView.findViewById(R.id.picLiear0);
            secondPicLayout = (LinearLayout) itemView.findViewById(R.id.picLiear1);
        }
    }

    /**
     * Type 5 holder with three picture rows, filled with up to nine pictures.
     */
    private class ThreePicHolder extends NewsHolder {
        LinearLayout firstPicLayout;
        LinearLayout secondPicLayout;
        LinearLayout thirdPicLayout;

        public ThreePicHolder(View itemView) {
            super(itemView);
            firstPicLayout = (LinearLayout) itemView.findViewById(R.id.picLiear0);
            secondPicLayout = (LinearLayout) itemView.findViewById(R.id.picLiear1);
            thirdPicLayout = (LinearLayout) itemView.findViewById(R.id.picLiear2);
        }

    }
}
