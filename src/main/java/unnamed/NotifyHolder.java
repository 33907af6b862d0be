/*
 * Binds a home news row that shows two notices with their times. The constructor looks up the four
 * text views once and sets the tap listener. initView then hands the bean's notices and those
 * views to NotifyViewUtil.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.linyi.R;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexPageUrls;

import org.jetbrains.annotations.NotNull;

/**
 * The notify row (layout news_notify_type, tagged "Notify"): the two newest payment notices.
 * A tap opens the notice page.
 */
public final class NotifyHolder extends BaseRecycleHolder {

    private TextView firstItem;
    private TextView secondItem;
    private TextView firstItemTime;
    private TextView secondItemTime;

    public NotifyHolder(@NotNull View itemView) {
        super(itemView);
        firstItem = (TextView) itemView.findViewById(R.id.newsNotifyFirstItem);
        secondItem = (TextView) itemView.findViewById(R.id.newsNotifySecondItem);
        firstItemTime = (TextView) itemView.findViewById(R.id.newsNotifyFirstItemTime);
        secondItemTime = (TextView) itemView.findViewById(R.id.newsNotifySecondItemTime);
        // The listener is set once per holder, not on each bind, because every tap opens the same
        // page. ClickTracker records the tap first.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickTracker.onClick("NotifyHolder", v);
                WeexActivity.start(BaseApplication.appContext, WeexPageUrls.getInstance().getNotifyPageUrl());
            }
        });
    }

    @Override
    public void initView(@NotNull HomeNewsBean data) {
        // Filling the views, including when there are fewer than two notices, is left to
        // NotifyViewUtil.
        NotifyViewUtil.INSTANCE.setData(data.getNotifies(), firstItem, secondItem, firstItemTime, secondItemTime);
    }
}
