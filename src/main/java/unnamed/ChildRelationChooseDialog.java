/*
 * Lists every UserProfile.Relation constant as a row in a bottom-anchored dialog, followed by one
 * cancel row, and reports the pick to a listener. onCreate sets the layout, then calls
 * populateItems, which inflates one row per constant plus one. Picking a constant dismisses the
 * dialog and passes its ordinal and label with success true. The cancel row passes false, 0 and
 * null.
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

/**
 * dialog to select relation to which current selected child
 * belongs
 */
public class ChildRelationChooseDialog extends Dialog {
	private Context context;
	private RelationSelectListener listener;
	private LinearLayout layout;
	public ChildRelationChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public interface RelationSelectListener {
		// success is false when user click cancel, true otherwise
		void onRelationSelected(boolean success, int relationCode, String relationString);
	}
	
	private void populateItems() {
		this.layout = (LinearLayout) this.findViewById(R.id.layout_choose_content);
		layout.removeAllViews();
		// Builds values().length + 1 rows. With 4 constants, indices 0–3 are relations and index 4
		// is cancel.
		for (int i = 0; i < UserProfile.Relation.values().length + 1; ++i) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_choose_child_info, null);
			TextView text = (TextView) view.findViewById(R.id.tv_choose_child_item);
			text.setText(i <= UserProfile.Relation.values().length - 1 ? 
					UserProfile.Relation.values()[i].getLabel() : "取消选择");
			// Captured as a final local so each handler maps back to its own row.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClickTracker.onClick("ChildRelationChooseDialog", v);
					ChildRelationChooseDialog.this.dismiss();
					if (listener != null) {
						if (index <= UserProfile.Relation.values().length - 1) {
							final UserProfile.Relation[] relations = UserProfile.Relation.values();
							// The code sent is the ordinal, so it follows the declaration order of
							// Relation, and reordering the constants changes the codes listeners
							// receive.
							listener.onRelationSelected(true, relations[index].ordinal(), 
									relations[index].getLabel());
						} else {
							// Code 0 on cancel equals the ordinal of the first constant, so
							// listeners must check success before using relationCode.
							listener.onRelationSelected(false, 0, null);
						}
					}
				}
			});
			layout.addView(view);
		}
	}
	
	/**
	 * set listener
	 * @param listener
	 */
	public void setListener(RelationSelectListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the school chooser layout, which must contain layout_choose_content for
		// populateItems.
		this.setContentView(R.layout.dialog_child_choose_school);
		populateItems();
		// put dialog at bottom & horizontally fill width
		Window window = this.getWindow();
		window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
}
