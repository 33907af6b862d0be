/*
 * Prompt that shows an avatar and a name passed in at construction. It is closed by its tv_know
 * button or the back key, but not by outside touches. The avatar loads through ImageLoader, with
 * the group placeholder shown while loading and on error.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UpdateClassPromptDialog extends Dialog {

    private String avatarUrl;
    private String name;
    private ImageView photoView;
    private TextView nameView;

    public UpdateClassPromptDialog(Context context, int theme, String avatarUrl, String name) {
        super(context, theme);
        this.avatarUrl = avatarUrl;
        this.name = name;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_class_prompt);
        initViews();
        // The back key still closes the dialog, because cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The views exist only after setContentView, so this must run from onCreate after the layout
     * is set.
     */
    private void initViews() {
        ImageOptions.DisplayOptionsBuilder optionsBuilder;
        photoView = (ImageView) findViewById(R.id.iv_prompt_photo);
        nameView = (TextView) findViewById(R.id.tv_prompt_name);
        optionsBuilder = new ImageOptions.DisplayOptionsBuilder();
        optionsBuilder.setLoadingRes(R.drawable.ic_groupchat_holo);
        optionsBuilder.setErrorRes(R.drawable.ic_groupchat_holo);
        // The same placeholder resource covers both the loading state and a failed load.
        ImageLoader.getInstance().displayWithOptions(avatarUrl, photoView, optionsBuilder.build());
        nameView.setText(name);
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
