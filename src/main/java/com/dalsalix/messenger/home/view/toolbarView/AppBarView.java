/*
 * Builds a collapsing header for the home screen that shows two toolbars. One is a row of large
 * labelled extension buttons, and the other is a compact secondary toolbar of small icons that
 * sits ahead of the inflated add and search views. setExtensionData rebuilds both rows from a list
 * of HomeToolbar items, or from four placeholders when the list is null. An AppBarLayout offset
 * listener records the state and cross-fades the two rows while the bar collapses. Every click
 * logs through ClickTracker and is then forwarded with its position to the registered
 * OnItemClickListener.
 */
package com.dalsalix.messenger.home.view.toolbarView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.redPoint.RedPointGroupView;

import java.util.ArrayList;

import unnamed.ApplicationModel;
import unnamed.ClickTracker;
import unnamed.ImageLoader;
import unnamed.LoadCallback;

public class AppBarView extends RelativeLayout {
    /**
     * Only the offset listener sets this: OPEN at offset 0, FOLD at the full scroll range, SCROLL
     * anywhere between.
     */
    public enum AppBarState {
        FOLD,
        OPEN,
        SCROLL
    }
    public interface OnItemClickListener {
        /**
         * pos is -2 for the search view, -1 for the add button, or the extension index;
         * homeToolbar is null for negative positions and while placeholders are shown.
         */
        void onItemClick(int pos, ApplicationModel.HomeToolbar homeToolbar);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Holds the list passed to the last setExtensionData call, or null while placeholders are
     * shown; PositionClickListener indexes into it by position.
     */
    private ArrayList<ApplicationModel.HomeToolbar> extensionItems;

    private AppBarLayout appBarLayout;
    private LinearLayout extensionContainer;
    private View primaryToolbar;
    private LinearLayout secondaryToolbar;
    private ImageView addButton; // secondary toolbar里面的add按钮
    private TextView searchView; // secondary toolbar中的搜索按钮

    // 顶部图标
    private final int payIconRes = R.drawable.homepage_toolbar_pay;
    private final int paySmallIconRes = R.drawable.homepage_toolbar_pay_small;
    private final int addIconRes = R.drawable.homepage_toolbar_add;

    private String[] labels = {"缴费", "退费", "咨询", "学平险"};
    /**
     * One view id per extension slot; its six entries cap how many extensions are built, and
     * setExtensionData uses the ids to find and remove old small icons.
     */
    private int[] functionButtonIds = {
            R.id.appBar_function_button_0,
            R.id.appBar_function_button_1,
            R.id.appBar_function_button_2,
            R.id.appBar_function_button_3,
            R.id.appBar_function_button_4,
            R.id.appBar_function_button_5,
    };
    /**
     * Default large icons used when an item's icon is empty; positions above 3 reuse the last
     * entry.
     */
    private int[] iconResIds = {
            R.drawable.homepage_toolbar_scan,
            R.drawable.homepage_toolbar_pay,
            R.drawable.homepage_toolbar_class_money,
            R.drawable.homepage_toolbar_statistics
    };
    private int[] smallIconResIds = {
            R.drawable.homepage_toolbar_scan_small,
            R.drawable.homepage_toolbar_pay_small,
            R.drawable.homepage_toolbar_class_money_small,
            R.drawable.homepage_toolbar_statistics_small
    };
    private AppBarState state = AppBarState.OPEN;

    public AppBarView(Context context) {
        this(context, null);
    }

    public AppBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before setupListeners, because the listeners are attached to the views it
     * looks up.
     */
    public AppBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupListeners();
    }

    /**
     * The pay icon is only the initial top drawable; loadTextIcon replaces it afterwards.
     */
    private TextView createTextExtension(String label) {
        int extensionTextSize = getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_extension_text_size);
        int drawablePadding = getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_extension_drawable_padding);
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, extensionTextSize);
        textView.setCompoundDrawablePadding(drawablePadding);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, payIconRes, 0, 0);
        return textView;
    }

    private void initViews() {
        inflate(getContext(), R.layout.homepage_toolbar_content, this);
        appBarLayout = (AppBarLayout) findViewById(R.id.homepage_app_bar);
        extensionContainer = (LinearLayout) findViewById(R.id.homepage_toolbar_extension_container);
        primaryToolbar = findViewById(R.id.homepage_toolbar1);
        secondaryToolbar = (LinearLayout) findViewById(R.id.homepage_toolbar2);
        addButton = (ImageView) findViewById(R.id.homepage_toolbar_add);
        searchView = (TextView) findViewById(R.id.homepage_toolbar_search);
    }

    /**
     * Changes visibility only when the view is hidden, so repeated offset callbacks don't reset an
     * already visible view.
     */
    private void showView(View v) {
        if (v.getVisibility() == View.INVISIBLE || v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a VISIBLE view is changed to GONE; an INVISIBLE view is left as it is.
     */
    private void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        searchView.setOnClickListener(new PositionClickListener(-2));
        // 设置add按钮的点击
        addButton.setOnClickListener(new PositionClickListener(-1));
        // app bar 设置监听器，响应展开收起事件
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                final float totalScrollRange = appBarLayout.getTotalScrollRange();
                if (offset == 0) {
                    state = AppBarState.OPEN;
                    hideView(secondaryToolbar);
                    extensionContainer.setAlpha(1);
                } else if (Math.abs(offset) >= totalScrollRange) {
                    state = AppBarState.FOLD;
                    showView(secondaryToolbar);
                    secondaryToolbar.setAlpha(1);
                    extensionContainer.setAlpha(0);
                } else {
                    state = AppBarState.SCROLL;
                    float half = totalScrollRange / 2f;
                    int mask = (int) (half - Math.abs(offset));
                    if (mask < 0) {
                        showView(secondaryToolbar);
                        float alpha = (Math.abs(offset) - half) / half;
                        secondaryToolbar.setAlpha(alpha);
                    } else {
                        hideView(secondaryToolbar);
                        float alpha = Math.abs(offset);
                    }
                    extensionContainer.setAlpha(1 - Math.abs(offset)/ totalScrollRange);
                }
            }
        });
    }

    private ImageView getMoreIconView() {
        final int addIconSize = getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_add_icon_size);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(addIconSize, addIconSize);
        ImageView addIcon = new ImageView(getContext());
        addIcon.setLayoutParams(layoutParams);
        addIcon.setImageResource(R.drawable.homepage_toolbar_add);
        return addIcon;
    }

    // or context.getResources().getDisplayMetrics().widthPixels;
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    private ImageView getSmallExtension() {
        int smallExtensionIconSize = getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_small_extension_icon_size);
        int smallExtensionMargin = getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_small_extension_margin);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallExtensionIconSize, smallExtensionIconSize);
        layoutParams.leftMargin = smallExtensionMargin;
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.homepage_toolbar_pay_small);
        return imageView;
    }

    /**
     * The string "flag" selects the placeholder flag, an empty string selects a default by
     * position (position 5 maps to index 3), and any other value is loaded by ImageLoader as an
     * image address.
     */
    private void loadExtensionIcon(final ImageView imageView, String icon, final int pos) {
        if ("flag".equals(icon)) {
            imageView.setImageResource(R.drawable.appbar_flag);
        } else if (TextUtils.isEmpty(icon)) {
            int index = pos > 3 ? 3 : pos;
            imageView.setImageResource(smallIconResIds[index]);
        } else {
            ImageLoader.getInstance().display(icon, imageView);
        }
    }

    private void setTopIcon(TextView textView, int res) {
        int iconSize = getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_extension_icon_size);
        Drawable top = getResources().getDrawable(res);
        top.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(null, top, null, null);
    }

    /**
     * Uses the same three-way choice as loadExtensionIcon, but sets the image as the top compound
     * drawable sized to the extension icon dimension.
     */
    private void loadTextIcon(final TextView view, String icon, final int pos) {
        if ("flag".equals(icon)) {
            setTopIcon(view, R.drawable.appbar_flag);
        } else if (TextUtils.isEmpty(icon)) {
            int index = pos > 3 ? 3 : pos;
            setTopIcon(view, iconResIds[index]);
        } else {
            // The flag icon is shown while the remote image loads and stays if loading fails; on
            // success the bitmap is scaled to the same square icon size.
            ImageLoader.getInstance().displayWithCallback(view, icon, new LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    int iconSize = AppBarView.this.getResources().getDimensionPixelSize(R.dimen.homepage_toolbar_extension_icon_size);
                    BitmapDrawable drawableBottom = new BitmapDrawable(bitmap);
                    drawableBottom.setBounds(0, 0, iconSize, iconSize);
                    view.setCompoundDrawables(null, drawableBottom, null, null);
                }

                @Override
                public void onPrepare(Drawable placeHolderDrawable) {
                    setTopIcon(view, R.drawable.appbar_flag);
                }

                @Override
                public void onFailure(Drawable errorDrawable) {
                    setTopIcon(view, R.drawable.appbar_flag);
                }
            });
        }
    }

    /**
     * Binds a fixed position to a view, so one class can serve the search view, the add button and
     * every extension.
     */
    private class PositionClickListener implements OnClickListener {
        private int position;
        public PositionClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            ClickTracker.onClick("AppBarView", v);
            if (itemClickListener != null) {
                ApplicationModel.HomeToolbar extension = null;
                // Negative positions, and the placeholder state where extensionItems is null, send
                // a null item to the listener.
                if (extensionItems != null && position >= 0) {
                    extension = extensionItems.get(position);
                }
                itemClickListener.onItemClick(position, extension);
            }
        }
    }

    private void addSmallExtension(String data, int pos) {
        ImageView view = getSmallExtension();
        view.setId(functionButtonIds[pos]);
        loadExtensionIcon(view, data, pos);
        // Each icon is inserted at index 0, ahead of anything already in the toolbar. Adding
        // positions last, last-1, … therefore leaves them in ascending order before the add and
        // search views.
        secondaryToolbar.addView(view, 0);
        view.setOnClickListener(new PositionClickListener(pos));
    }

    private void addExtension(String title, String data, int pos, String unReadCount) {
        TextView textView = createTextExtension(title);
        textView.setId(functionButtonIds[pos]);
        loadTextIcon(textView, data, pos);
        RedPointGroupView redPointGroupView = new RedPointGroupView(getContext());
        // Zero width with weight 1 gives every extension an equal share of the container width.
        // The red-point wrapper is added to the container, not the bare TextView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        redPointGroupView.setLayoutParams(layoutParams);
        redPointGroupView.setGravity(Gravity.CENTER);
        redPointGroupView.bindTarget(textView, unReadCount);
        extensionContainer.addView(redPointGroupView);
        textView.setOnClickListener(new PositionClickListener(pos));
    }

    private void populateExtensions(ArrayList<ApplicationModel.HomeToolbar> homeToolbars) {
        this.extensionItems = homeToolbars;
        int extensionSize = homeToolbars.size();
        // 最多显示6个
        if (extensionSize > 6) {
            extensionSize = 6;
        }
        int last = extensionSize - 1;
        for (int i = 0; i < extensionSize; i++) {
            ApplicationModel.HomeToolbar extension = homeToolbars.get(i);
            addExtension(extension.getTitle(), extension.getIcon(), i, extension.getUnreadCount());
            // Small icons are added in reverse order: last, last-1 and so on. With six items, i
            // reaches 5 but the check stops at 4, so position 0 gets no small icon. With five or
            // fewer items, every position gets one.
            if (i <= 4) {
                ApplicationModel.HomeToolbar extensionSmall = homeToolbars.get(last - i);
                addSmallExtension(extensionSmall.getSmallIcon(), last - i);
            }
        }
    }

    /**
     * Four placeholders are built, each with an empty title, the flag icon and the unread value
     * "error". Their small icons are added as positions 3, 2, 1, 0, which leaves them ordered 0 to
     * 3.
     */
    private void addPlaceholderExtensions() {
        for (int i = 0; i < 4; i++) {
            addExtension("", "flag", i, "error");
            if (i <= 4) {
                addSmallExtension("flag", 3-i);
            }
        }
    }

    /**
     * Reports the state set by the most recent offset callback; it is OPEN until the first
     * callback.
     */
    public AppBarState getAppbarState() {
        return state;
    }


    /**
     * 设置extension的数据
     */
    public void setExtensionData(ArrayList<ApplicationModel.HomeToolbar> homeToolbars) {
        // Old views are cleared before rebuilding so repeated calls don't pile up buttons. Small
        // icons are removed by id because the secondary toolbar also holds the inflated add and
        // search views, which must stay.
        extensionItems = null;
        extensionContainer.removeAllViews();
        for (int id : functionButtonIds) {
            View smallExtension = secondaryToolbar.findViewById(id);
            if (smallExtension != null) {
                secondaryToolbar.removeView(smallExtension);
            }
        }
        if (homeToolbars == null) {
            addPlaceholderExtensions();
        } else {
            populateExtensions(homeToolbars);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
