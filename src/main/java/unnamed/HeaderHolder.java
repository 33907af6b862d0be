/*
 * Binds the home header row. The unpaid type picks whether the add-child entry or the unpaid-order
 * count shows. When the unpaid data carries links, an ad image is shown that changes every
 * intervalMillis and opens the current link on tap. The rotation runs as a loop: rotateTask sends
 * message 0, the handler advances adIndex and shows that image, then reposts rotateTask. The loop
 * stops once links are gone. currentItem and adIndex are shared by initView, the handler and the
 * ad click listener, so a rebind changes what a running loop shows and opens.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.web.WebViewActivity;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexPageUrls;

import org.jetbrains.annotations.NotNull;

public class HeaderHolder extends BaseRecycleHolder {

    private final int headerType = 0;
    /**
     * Delay in milliseconds between ad frames, 3000 by default.
     */
    private Long intervalMillis = 3000L;

    private View addChildContainer = null;
    private View adContainer = null;
    private ImageView adImage = null;
    private View unpaidContainer = null;
    private TextView unpaidCount = null;
    private Handler adHandler = null;
    /**
     * The position used for both the displayed image and the link opened on tap.
     */
    private int adIndex = 0;
    /**
     * The row last bound. The rotation loop and the ad click both read it at run time rather than
     * capturing a copy.
     */
    private HomeNewsBean currentItem = new HomeNewsBean() ;
    /**
     * True while a rotation loop is scheduled. It is set in initView and cleared only by the
     * handler when no links remain.
     */
    private Boolean rotating = false;

    /**
     * Started on a plain thread whenever no rotation runs. It only posts to adHandler, so the
     * image work happens on the handler's thread.
     */
    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            adHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The no-argument Handler created in createHandler binds to the looper of the thread running
     * this constructor, so handleMessage runs on that thread.
     */
    public HeaderHolder(@NotNull View itemView) {
        super(itemView);
        addChildContainer = itemView.findViewById(R.id.home_addchild_container);
        adContainer = itemView.findViewById(R.id.home_ad_container);
        adImage = (ImageView) itemView.findViewById(R.id.home_ad_img);
        unpaidContainer = itemView.findViewById(R.id.home_unpaid_container);
        unpaidCount = (TextView) itemView.findViewById(R.id.home_unpaid_count);
        createHandler();
        bindClicks();
    }

    private void createHandler(){
        adHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // The image list is read at the same index as the links, so it is expected to
                    // hold at least as many entries as the links.
                    if(currentItem != null &&
                            currentItem.getUnpaid() != null &&
                            currentItem.getUnpaid().getLinks() != null &&
                            currentItem.getUnpaid().getLinks().size() >0){
                        int l = currentItem.getUnpaid().getLinks().size();
                        // The index advances before anything is displayed. Starting from 0 with
                        // three links, the images shown are 1, 2, 0, 1 and so on. With one link,
                        // the index stays at 0.
                        adIndex++;
                        if(adIndex >= l){
                            adIndex = 0;
                        }
                        ImageLoader.getInstance().display(currentItem.getUnpaid().getImages().get(adIndex),adImage);
                        // The loop keeps itself going on the handler's thread: each tick queues
                        // the next one, and no new thread is started.
                        adHandler.postDelayed(rotateTask, intervalMillis);		//经过intervalMillis时间后，将runnable放入Message队列中
                    } else {
                        // Clearing the flag lets the next bind with links start a fresh loop.
                        rotating = false;
                    }
                }
            }
        };
    }
    /**
     * Both buttons record the click and then open a Weex page through the application context.
     */
    private void bindClicks() {
        // 绑定按钮点击事件
        itemView.findViewById(R.id.home_addchild).setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v) {
                        ClickTracker.onClick("HeaderHolder",v);
                        WeexActivity.start(BaseApplication.appContext, WeexPageUrls.getInstance().getAddChildUrl());
                    }
                }
        );
        itemView.findViewById(R.id.home_order).setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v) {
                        ClickTracker.onClick("HeaderHolder",v);
                        WeexActivity.start(BaseApplication.appContext, WeexPageUrls.getInstance().getPayListStatusUrl());
                    }
                }
        );
    }

    @Override
    public void initView(final HomeNewsBean data) {
        // "bind" shows only the add-child entry, and "order" shows only the unpaid count. Any
        // other type leaves visibility unchanged. getUnpaid() must be non-null for every bound
        // header.
        if("bind".equals(data.getUnpaid().getType())){
            DensityUtils.show(addChildContainer);
            DensityUtils.hide(unpaidContainer);
            DensityUtils.hide(adContainer);
        }
        if("order".equals(data.getUnpaid().getType())){
            DensityUtils.show(unpaidContainer);
            DensityUtils.hide(addChildContainer);
            DensityUtils.hide(adContainer);
            unpaidCount.setText(data.getUnpaid().getCount()+"");
        }
        // A zero count hides the unpaid block even for "order".
        if(data.getUnpaid().getCount()==0){
            DensityUtils.hide(unpaidContainer);
        }
        // Assigned before the ad check so that a loop already running picks up the new links and
        // images.
        currentItem = data;
        // When links exist, this re-shows the ad container even after the "bind" or "order" branch
        // hid it. Without links, the container keeps whatever visibility it had before.
        if(data.getUnpaid().getLinks()!=null && data.getUnpaid().getLinks().size()>0){
            DensityUtils.show(adContainer);
            adImage.setOnClickListener(
                    new View.OnClickListener(){
                        public void onClick(View v) {
                            ClickTracker.onClick("HeaderHolder",v);
                            try {
                                // The link is chosen at tap time from adIndex. An out-of-range
                                // index after the data changes is caught and printed. A null or
                                // empty link opens nothing.
                                String link = currentItem.getUnpaid().getLinks().get(adIndex);
                                if(link != null && link.length() > 0){
                                    Intent intent = new Intent(ApplicationC.appContext2, WebViewActivity.class);
                                    intent.putExtra("link_url",link);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ApplicationC.appContext2.startActivity(intent);
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
            );

            // rotating is never cleared here, so at most one rotation loop runs at a time per holder.
            if(!rotating) {
                //开始即发送消息
                rotating = true;
                // The thread only sends the first message and then ends. The loop itself continues
                // through postDelayed on the handler.
                new Thread(rotateTask).start();
            }
        }
    }

}
