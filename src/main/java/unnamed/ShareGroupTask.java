/*
 * Passes the share title, text, URL and image to the notification manager's shareGroup and replies
 * through the handler when the callback reports a result.
 */
package unnamed;

import android.os.Handler;

/**
 * Task that shares a group through the block request service.
 * Replies through the handler with message 2000 on success and 2001 on failure.
 */
public class ShareGroupTask implements Runnable {

    private String senderJid;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String shareImage;
    private Handler handler;

    public ShareGroupTask(String senderJid, String shareTitle, String shareText, String shareUrl, String shareImage, Handler handler) {
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
        this.handler = handler;
        this.senderJid = senderJid;
    }

    @Override
    public void run() {
        try {
            BlockRequests.BlockCallback listener = new BlockRequests.BlockCallback() {
                @Override
                public void block(int statusCode, boolean success,ChatMessage message, int seq) {
                    // Only status code 1 is acted on. The success flag then chooses between 2000
                    // and 2001, and other status codes send nothing.
                    if (statusCode == 1 && success) {
                        if (handler != null) {
                            DebugLog.logError("shareGroup success");
                            handler.sendEmptyMessage(2000);
                        }
                    }else if(statusCode==1 && !success){
                        if(handler!=null){
                            DebugLog.logError("shareGroup fail");
                            handler.sendEmptyMessage(2001);
                        }
                    }
                }
            };
            // This call returns before the callback fires. Only an exception thrown while it is
            // being made reaches the catch below.
            AppSession.session.notificationManager.shareGroup(senderJid, shareTitle, shareText, shareUrl, shareImage, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported with the same 2001 as a reported failure, so the handler
            // cannot tell the two apart.
            if (handler != null) {
                DebugLog.logError("shareGroup exception");
                handler.sendEmptyMessage(2001);
            }
        }
    }
}
