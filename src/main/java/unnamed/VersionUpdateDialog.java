/*
 * Update prompt that shows a message, where OK starts a DownloadUpdater for the given url. With
 * forceUpdate, the cancel button and its separator are hidden and neither the back key nor an
 * outside touch can close the dialog, so OK is the only way out. Both buttons record the tap with
 * ClickTracker.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.linyi.R;

public class VersionUpdateDialog extends Dialog {

    private Context context;
    private String message;
    private String url;
    private boolean forceUpdate;

    public VersionUpdateDialog(String message, String url, boolean forceUpdate, Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.url = url;
        this.forceUpdate = forceUpdate;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version);
        // Without forceUpdate, both the back key and outside touches close the dialog.
        setCancelable(!forceUpdate);
        setCanceledOnTouchOutside(!forceUpdate);

        View viewDialog = findViewById(R.id.viewSerpateCenter);
        TextView tvOk = (TextView) findViewById(R.id.tvOk);
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);

        TextView tvDetailTv = (TextView) findViewById(R.id.tvDetail);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (forceUpdate){
            tvCancel.setVisibility(View.GONE);
            viewDialog.setVisibility(View.GONE);
        }
        tvTitle.setText("更新提示");
        // Concatenating with "" turns a null message into the text "null".
        tvDetailTv.setText(message+"");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("UpdateAppDialog",v);
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("UpdateAppDialog",v);
                // Dismisses first, then creates and shows the downloader with the same url and
                // forceUpdate flag.
                dismiss();
                DownloadUpdater downloader = new DownloadUpdater(context,url,forceUpdate);
                downloader.show();
            }
        });
    }
}
