package unnamed;

import com.dalsalix.linyi.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextHolder extends BaseRecycleHolder {

    private TextView title;
    private TextView copyright;

    private final void setListener(final HomeNewsBean data) {
        // The listener is replaced on each bind, so a recycled holder always opens the bean it
        // last showed. The click is recorded first.
        this.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                ClickTracker.onClick("TextHolder",it);
                View itemView = TextHolder.this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                // The row's own context starts the web view.
                Context context = itemView.getContext();
                TextHolder holder = TextHolder.this;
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

        setListener(data);
    }

    public TextHolder(@NotNull View itemView) {
        super(itemView);
        // Views are found once here, and initView relies on both being present.
        this.title = (TextView) itemView.findViewById(R.id.newsItemOneImageTitle);
        this.copyright = (TextView) itemView.findViewById(R.id.newsItemOneImageCP);
    }


}
