/*
 * Dialog that lists text operations and reports the tapped position to a DialogInterface listener.
 * The item array is bound to the adapter in onCreate, so setItemsAndListener must come before the
 * first show. The listener itself is read only when an item is clicked.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalsalix.messenger.ui.OperationAdapter;

public class MessageOperationDialog extends Dialog {

    private Context context;
    private ListView listView;

    private String []items;
    private DialogInterface.OnClickListener itemClickListener;

    public MessageOperationDialog(Context context, int theme) {
        super(context, theme);
        setContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_operation);

        listView = (ListView) findViewById(R.id.lv_message_operation);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes this dialog and the zero-based position to the listener, then dismisses
                // even when no listener is set.
                if (itemClickListener != null) {
                    itemClickListener.onClick(MessageOperationDialog.this,position);
                }
                dismiss();
            }
        });

        // A null array is shown as an empty list instead of being passed to the adapter.
        if (items == null) items = new String[]{};
        OperationAdapter adapter = new OperationAdapter(context, items);
        listView.setAdapter(adapter);

        // Touching outside the list closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setItemsAndListener(String []items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
    }

}
