package unnamed;

import com.dalsalix.linyi.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog selection for photo source providing.
 * Provides a set of default photo source selection (camera, pictures in phones),
 * and also allows a custom implementation to override the default selection behavior.
 */
public class PictureTypeChooseDialog extends Dialog implements View.OnClickListener {
	
	public interface PictureSourceListener {
		/**
		 * callback when user select a result type
		 * 0 摄像头, 1 手机相册
	     * @param tag
		 */
		void onPictureSourceSelected(int tag);
	}
	
	/**
	 * This sentinel marks a request code as unset. The short constructor leaves both codes unset,
	 * so without a listener no activity is launched. Passing this exact value as a real code
	 * disables launching too.
	 */
	private int unsetCode = -1357924681;
	private int cameraRequestCode = unsetCode;
	private int albumRequestCode = unsetCode;
	private Uri outputUri;
	
	private Context context;
	
	private PictureSourceListener listener = null;

	public PictureTypeChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * create dialog with set callback
	 * @param context
	 * @param theme
	 * @param outputUri output location for the taken picture, may be null
	 * @param cameraRequestCode request code for picture take activity
	 * @param albumRequestCode request code for select from phone album activity
	 */
	public PictureTypeChooseDialog(Context context, int theme,
								   Uri outputUri, int cameraRequestCode, int albumRequestCode) {
		super(context, theme);
		this.context = context;
		this.outputUri = outputUri;
		this.cameraRequestCode = cameraRequestCode;
		this.albumRequestCode = albumRequestCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_choose_picture_type);
		findViewById(R.id.photograph).setOnClickListener(this);
		findViewById(R.id.mobile_phone_album).setOnClickListener(this);

		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.Relayout_dialog_choose_picture).setOnClickListener(this);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Height also fills the screen, so the root layout covers everything. Taps on it dismiss
		// like outside touches.
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * set a listener that replaces the default camera / album handling
	 * @param listener 
	 */
	public void setListener(PictureSourceListener listener) {
		this.listener  = listener;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.photograph) {
			// The dialog is dismissed before the callback or launch in both branches.
			this.dismiss();
			// A listener replaces the default handling entirely. The request codes and outputUri
			// are then ignored.
			if (listener != null) {
				listener.onPictureSourceSelected(0);
			} else {
				if (cameraRequestCode != unsetCode) {
					try {
						Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						if (outputUri != null) {
							// Without EXTRA_OUTPUT the camera app returns only a small bitmap in
							// the result's data extra.
							takeIntent.putExtra( MediaStore.EXTRA_OUTPUT, outputUri);
						}
						((Activity)context).startActivityForResult(takeIntent, cameraRequestCode);
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (id == R.id.mobile_phone_album) {
			this.dismiss();
			if (listener != null) {
				listener.onPictureSourceSelected(1);
			} else {
				if (albumRequestCode != unsetCode) {
					try {
						Intent albumIntent ;
						// Below API 19, GET_CONTENT with an image type is used. From 19 onward,
						// PICK on external images is used.
						if(Build.VERSION.SDK_INT < 19) {
							albumIntent = new Intent(Intent.ACTION_GET_CONTENT);  
							albumIntent.setType("image/*");  
						} else {
							albumIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						((Activity)context).startActivityForResult(albumIntent, albumRequestCode);  
					}catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} else if (id == R.id.Relayout_dialog_choose_picture) {
            this.dismiss();
		}
		else if (id == R.id.cancel_btn) {
			this.dismiss();
		}

	}

}
