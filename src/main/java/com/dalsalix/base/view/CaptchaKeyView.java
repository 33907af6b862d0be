/*
 * Image-captcha input view: an inflated layout with a text field and an image. Tapping the image
 * fetches a new captcha key on an io thread, stores it, builds the image URL from it, and loads
 * that image on the main thread. Callers read getCaptcha and getCaptchaKey together, so the typed
 * text can be sent with the key it answers.
 */
package com.dalsalix.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiUrls;
import io.reactivex.functions.Consumer;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import com.dalsalix.linyi.R;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CaptchaKeyView extends RelativeLayout implements View.OnClickListener {

    //图片验证码
    private EditText captchaInput;//图片验证码输入框
    private ImageView captchaImage; //图片验证码
    /**
     * Null until the image is first tapped, because initView loads no captcha. It is written on
     * the io thread.
     */
    private String captchaKey;

    public CaptchaKeyView(Context context) {
        this(context, null);
    }


    public CaptchaKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaKeyView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getCaptcha() {
        // Returns the raw typed text, including an empty string when nothing was entered.
        return captchaInput.getText().toString();
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.captcha_img) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // The key is stored before the image URL is built, so getCaptchaKey already
                    // returns the new key while the old image may still be on screen.
                    String result = HttpClient.get(ApiUrls.CAPTCHA_KEY_URL);
                    String key = parseCaptchaKey(result);
                    captchaKey = key;
                    String imageUrl = String.format(ApiUrls.CAPTCHA_IMAGE_URL, key);
                    e.onNext(imageUrl);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            ImageLoader.getInstance().display(s, captchaImage);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private String parseCaptchaKey(String jsonData) {
        try {
            JSONObject ob = new JSONObject(jsonData);
            // A missing "data" object or malformed JSON returns "", and that empty key is still
            // stored and formatted into the image URL. A missing captchaKey inside data also
            // yields "" through optString.
            JSONObject ob1 = ob.getJSONObject("data");
            return ob1.optString("captchaKey");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.captcha, this);
        captchaInput = findViewById(R.id.captcha_input);
        captchaImage = findViewById(R.id.captcha_img);
        // The whole view acts as its own click handler, and onClick reacts only to the image's id.
        captchaImage.setOnClickListener(this);
    }

}
