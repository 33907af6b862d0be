/*
 * Activity that receives WeChat Pay results. onCreate passes the launching intent to the SDK, and
 * onResp turns the response into a status string via PayUtils. It shows a toast for the three
 * known values, posts a PayResultEvent with that string on the account bus and finishes.
 */
package com.dalsalix.linyi.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.dalsalix.messenger.ui.BaseAct;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.DebugLog;
import unnamed.AccountHolder;
import unnamed.OrderEvents;
import unnamed.PayUtils;

public class WXPayEntryActivity extends BaseAct implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	    String payresult_str = PayUtils.wechatResultStatus(resp);
	    // Matching is literal and case-sensitive: "PAY_FAIL" is upper case, unlike the other two.
	    // Any other string gets no toast but is still posted.
	    if(payresult_str.equals("pay_success")){
	    	Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
	    	DebugLog.logDebug("4001");
	    }else if(payresult_str.equals("PAY_FAIL")){
	    	Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
	    	DebugLog.logDebug("4002");
	    }else if(payresult_str.equals("pay_cancel")){
	    	Toast.makeText(this,"支付取消",Toast.LENGTH_SHORT).show();
	    	DebugLog.logDebug("4003");
	    }
	    
	    AccountHolder.getCurrent().post(new OrderEvents.PayResultEvent(payresult_str));
	    finish();
	}
	
}
