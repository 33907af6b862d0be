package unnamed;

import com.dalsalix.linyi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OneImageHolder extends BaseRecycleHolder {

    private ImageView image;
    private TextView title;
    private TextView copyright;

    private final void setListener(final HomeNewsBean data) {
        // The listener is replaced on every bind, so a recycled holder opens the item it last
        // showed, not the first one. The click is recorded before navigating.
        this.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                ClickTracker.onClick("OneImageHolder",it);
                View itemView = OneImageHolder.this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                // The row's own context is used to start the web view.
                Context context = itemView.getContext();
                OneImageHolder holder = OneImageHolder.this;
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                holder.openWebView(context, data);
            }
        }));
    }


    @Override
    public void initView(@NotNull HomeNewsBean data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.title.setText(data.getTitle());
        this.copyright.setText(data.getCopyright());

        // The image URL is passed through as it is.
        ImageLoader.getInstance().display(data.getImageUrl(), image);

        setListener(data);
    }

    /**
     * Views are looked up once here, and initView uses them on every bind.
     */
    public OneImageHolder(@NotNull View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.newsItemOneImageTitle);
        this.copyright = (TextView) itemView.findViewById(R.id.newsItemOneImageCP);
        this.image = (ImageView) itemView.findViewById(R.id.newsItemOneImageView);
    }


}
