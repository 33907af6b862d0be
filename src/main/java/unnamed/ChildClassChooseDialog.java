/*
 * Builds a bottom-anchored list dialog from ContactInfo entries so the user can pick a class, and
 * appends two fixed rows after the entries. onCreate sets the layout, then populateItems inflates
 * one row per entry. Each row's click handler dismisses the dialog and then reports to the
 * listener by the row's index. An entry reports its value as the id and its extra as the name. The
 * not-listed row reports success with a null id and name, and the last row reports failure.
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
 * dialog to select class to which current selected child
 * belongs
 */
public class ChildClassChooseDialog extends Dialog {
	private Context context;
	private ClassSelectListener listener;
	/**
	 * The constructor stores this reference without copying it, and click handlers read size() at
	 * click time, not at build time.
	 */
	private List<ContactInfo> classes;
	private LinearLayout layout;
	public ChildClassChooseDialog(Context context,
			List<ContactInfo> classes, int theme) {
		super(context, theme);
		this.context = context;
		this.classes = classes;
	}
	
	public interface ClassSelectListener {
		void onClassSelected(boolean success, String classId, String className);
	}
	
	private void populateItems() {
		this.layout = (LinearLayout) this.findViewById(R.id.layout_choose_content);
		// Clears rows from an earlier call so a repeat does not duplicate them.
		layout.removeAllViews();
		// populate items accordingly
		if (classes != null) {
			// Loops size()+2 times. With 3 classes, indices 0–2 are classes, 3 is the "none of the
			// above classes" row and 4 is the cancel row.
			for (int i = 0; i < classes.size() + 2; ++i) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_choose_child_info, null);
				TextView text = (TextView) view.findViewById(R.id.tv_choose_child_item);
				text.setText(i <= classes.size() - 1 ? classes.get(i).getExtra() :
							 (i == classes.size() ? "以上班级都不是" : "取消选择"));
				// Copied into a final local so each handler keeps its own row index.
				final int index = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickTracker.onClick("ChildClassChooseDialog", v);
						// Dismisses before notifying, so the dialog closes on every row whatever
						// the listener does.
						ChildClassChooseDialog.this.dismiss();
						if (listener != null) {
							if (index <= classes.size() - 1) {
								listener.onClassSelected(true, classes.get(index).getValue(),
										 				 classes.get(index).getExtra());
							} else if (index == classes.size()) {
								// Success with a null id marks "not listed", as distinct from
								// cancel, which passes false.
								listener.onClassSelected(true, null, null);
							} else {
								listener.onClassSelected(false, null, null);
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
	public void setListener(ClassSelectListener listener) {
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
