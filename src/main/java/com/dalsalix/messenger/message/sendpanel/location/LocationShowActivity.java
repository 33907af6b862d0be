/*
 * Reads a point and its labels from the intent extras. It builds a vertical screen of title bar,
 * map picture, point name and a button. The picture is loaded from a static-map address filled
 * with the point and a size capped at 1024 pixels each way. The button opens a "geo:" URI for the
 * point in whatever app handles ACTION_VIEW, and shows a toast when none does.
 */
package com.dalsalix.messenger.message.sendpanel.location;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.AppConstants;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.ToastAlone;

import unnamed.ImageLoader;

/**
 * Shows a location of a chat message (extras "latitude", "longitude", "pointName", "titleName"):
 * a map picture with the point marked, the point's name, and a button that hands the point to a
 * map app.
 */
public class LocationShowActivity extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing coordinate extra reads as 0, so the map and geo URI then use 0 for that axis.
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        final String pointName = getIntent().getStringExtra("pointName");
        String titleName = getIntent().getStringExtra("titleName");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        root.addView(titleBar);
        ImageView mapView = new ImageView(this);
        mapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 lets the map take all vertical space left over by the title, text
        // and button.
        root.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView pointText = new TextView(this);
        // 12 dp in pixels, truncated to int: with density 2.0 the padding is 24 px, and with
        // density 1.5 it is 18.
        int pad = (int) (getResources().getDisplayMetrics().density * 12);
        pointText.setPadding(pad, pad, pad, pad);
        root.addView(pointText);
        Button openButton = new Button(this);
        openButton.setText("在地图应用中查看");
        root.addView(openButton);
        setContentView(root);

        titleBar.setTitle(titleName);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pointText.setText(pointName);

        // The picture size is capped at 1024 per side. A 1440×2560 screen gives 1024×1024, since
        // half the height is 1280. A 720×1280 screen gives 720×640.
        int width = Math.min(getResources().getDisplayMetrics().widthPixels, 1024);
        int height = Math.min(getResources().getDisplayMetrics().heightPixels / 2, 1024);
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        // The format arguments go in this order: key, signature, longitude, latitude, width,
        // height, then longitude and latitude again. The order must match the placeholders of
        // AppConstants.staticMapUrl.
        String url = String.format(AppConstants.staticMapUrl, "YOUR_MAP_API_KEY", AppConstants.appSignature,
                lon, lat, String.valueOf(width), String.valueOf(height), lon, lat);
        ImageLoader.getInstance().display(url, mapView);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is encoded so characters such as spaces or parentheses cannot break the
                // URI. A null name gives an empty label.
                String label = pointName == null ? "" : Uri.encode(pointName);
                // For latitude 31.2, longitude 121.5 and name "Park" this builds
                // "geo:31.2,121.5?q=31.2,121.5(Park)".
                Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    ToastAlone.showToast(LocationShowActivity.this, "没有可以打开地图的应用");
                }
            }
        });
    }
}
