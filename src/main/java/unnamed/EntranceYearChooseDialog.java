/*
 * Lets the user pick an entrance year from a wheel of 101 years centred on the current year, then
 * passes the chosen label to a listener. onCreate sets the layout and calls setupWheel, which
 * computes the starting index, builds the adapter and attaches change and scroll listeners that
 * restyle the centred item. Confirm reads the text at the wheel's current item and sends it to the
 * listener before dismissing, and cancel only dismisses. Labels are the year number followed by 年,
 * and the incoming year string is matched against exactly that form.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalsalix.messenger.ui.whell.OnWheelChangedListener;
import com.dalsalix.messenger.ui.whell.OnWheelScrollListener;
import com.dalsalix.messenger.ui.whell.TextWheelAdapter;
import com.dalsalix.messenger.ui.whell.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Entrance year selection dialog
 */
public class EntranceYearChooseDialog extends Dialog implements View.OnClickListener {

	public interface YearSelectListener {
		void onYearSelected(String year);
	}
	
	private Context context;
	private WheelView wheelView;
	private TextWheelAdapter adapter;
	/**
	 * Expected in the wheel's label form. If the current year is Y, then (Y-3)年 matches index 47,
	 * and any other form falls back to index 50.
	 */
	private String selectedYear;
	private YearSelectListener listener;
	public EntranceYearChooseDialog(Context context, int theme, String yearStr,
			YearSelectListener listener) {
		super(context, theme);
		this.context = context;
		this.selectedYear = yearStr;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_entrance_year);
		setupWheel();
		// put dialog at bottom & horizontally fill width
		Window window = this.getWindow();
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
	
	private void setupWheel() {
		wheelView = (WheelView) this.findViewById(R.id.whell_1);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);

		// The same index is passed to the adapter constructor and to setCurrentItem below.
		int current = findSelectedIndex();
		adapter = new TextWheelAdapter(context, buildYearItems(), current);
		wheelView.setViewAdapter(adapter);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Restyles the adapter's item views on every change, so only the view whose text
                // equals the centred item is dark and bold.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, adapter);
            }
        });
        
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Restyles again when scrolling stops, so the highlight matches the item the wheel
                // settles on.
                String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, adapter);
            }
        });
        
        wheelView.setCurrentItem(current);

        this.findViewById(R.id.ll_cancel).setOnClickListener(this);
        this.findViewById(R.id.ll_confirm).setOnClickListener(this);
	}
	
	/**
	 * Matches by displayed text rather than by index. Every view from getItemViews gets either the
	 * dark bold style or the grey normal style.
	 */
	public void highlightSelected(String currentText,  TextWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (currentText.equals(textvew.getText().toString())) {
                textvew.setTextColor(Color.parseColor("#50545D"));
                textvew.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            } else {
                textvew.setTextColor(Color.parseColor("#949494"));
                textvew.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
        }
    }
	
	private List<String> buildYearItems() {
		// Offsets from -50 to 50 give 101 labels. Index 50 is always the current year, and index 0
		// is the current year minus 50.
		final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		List<String> data = new ArrayList<String>();
		for (int i = -50; i <= 50; ++i) {
			data.add((currentYear + i) + "年");
		}
		return data;
	}
	
	private int findSelectedIndex() {
		List<String> data = buildYearItems();
		// A null or empty selection starts on index 50, the current year.
		if (TextUtils.isEmpty(selectedYear)) {
			// default to current year
			return 50;
		}
		for (int i = 0; i < data.size(); ++i) {
			if (data.get(i).equals(selectedYear)) {
				return i;
			}
		}
		// Labels outside the 101-year window, or not in the exact label form, also fall back to
		// index 50.
		return 50;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.ll_cancel) {
			this.dismiss();
        } else if (id == R.id.ll_confirm) {
			if (listener != null) {
				// Sends the whole label, including 年, not a bare number.
				listener.onYearSelected((String) adapter.getItemText(wheelView.getCurrentItem()));
			}
            this.dismiss();
        }
	}
}
