/*
 * Shows a bottom-anchored list of schools built from ContactItem entries, with two fixed rows
 * appended, and reports the choice to a listener. onCreate sets the layout before populateItems,
 * which needs layout_choose_content to exist. Each school row sends its key as the id and its
 * value as the name with success true. The "none of the above schools" row sends success true with
 * nulls, and the last row sends success false with nulls.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import java.util.List;

/**
 * dialog to select school to which current selected child
 * belongs
 */
public class ChildSchoolChooseDialog extends Dialog {
	private Context context;
	private SchoolSelectListener listener;
	/**
	 * Stored by reference, and click handlers compare index against size() at click time.
	 */
	private List<ContactItem> schools;
	private LinearLayout layout;
	public ChildSchoolChooseDialog(Context context,
			List<ContactItem> schools, int theme) {
		super(context, theme);
		this.context = context;
		this.schools = schools;
	}
	
	public interface SchoolSelectListener {
		void onSchoolSelected(boolean success, String schoolId, String schoolName);
	}
	
	private void populateItems() {
		this.layout = (LinearLayout) this.findViewById(R.id.layout_choose_content);
		layout.removeAllViews();
		// populate items accordingly
		if (schools != null) {
			// With 2 schools the loop makes 4 rows: 0 and 1 are schools, 2 is "none of the above"
			// and 3 is cancel.
			for (int i = 0; i < schools.size() + 2; ++i) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_choose_child_info, null);
				TextView text = (TextView) view.findViewById(R.id.tv_choose_child_item);
				// The row text comes from getValue, the same string later sent as schoolName.
				text.setText(i <= schools.size() - 1 ? schools.get(i).getValue() :
							 (i == schools.size() ? "以上学校都不是" : "取消选择"));
				final int index = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickTracker.onClick("ChildSchoolChooseDialog", v);
						// Dismisses first, so every row closes the dialog even when no listener is
						// set.
						ChildSchoolChooseDialog.this.dismiss();
						if (listener != null) {
							if (index <= schools.size() - 1) {
								listener.onSchoolSelected(true, schools.get(index).getKey(),
										 				 schools.get(index).getValue());
							} else if (index == schools.size()) {
								// A true success with a null id lets the listener tell "not
								// listed" apart from cancel, which passes false.
								listener.onSchoolSelected(true, null, null);
							} else {
								listener.onSchoolSelected(false, null, null);
							}
						}
					}
				});
				layout.addView(view);
			}
		}
	}
	
	/**
	 * set listener
	 * @param listener
	 */
	public void setListener(SchoolSelectListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_child_choose_school);
		populateItems();
		// put dialog at bottom & horizontally fill width
		Window window = this.getWindow();
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
}
