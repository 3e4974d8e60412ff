/*
 * Handles WeChat SDK callbacks for sign-in and sharing. A successful sign-in response carries an
 * auth code. getPinscode sends that code, with the device ID and market ID, as a logon request
 * through MainService. The reply comes back to onReceiveRepVOListener, which saves the returned
 * pins code, closes any open LoginActivity and starts SingleInitActivity. A successful share only
 * shows a toast. Every path ends with the activity finishing itself, except the path that is
 * waiting for the logon reply.
 */
package gnnt.MEBS.FrameWork.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SingleInitActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhWeixinLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhWeixinLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI                  api;
	private String          pinscode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// handleIntent reads the intent that launched this activity and calls back onResp or onReq
		// on this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APPID", true);
		api.handleIntent(getIntent(), this);
		// Replies to tasks queued through MainService come to this listener, including the reply
		// to the logon request built in getPinscode.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}
	
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		
		@Override
		public void onReceiveRepVO(RepVO vo) {
			// Reply types other than the WeChat logon response are ignored, and the activity stays
			// open for them.
			if (vo instanceof ZyhWeixinLogonResponseVO) {
				 ZyhWeixinLogonResponseVO response= (ZyhWeixinLogonResponseVO) vo;
				 // Any non-negative return code counts as success, including 0.
				 if(response.getResult().getRetCode() >= 0){
					 
					 // The name, phone and other identity fields are left empty, and the session
					 // ID takes the return code itself.
					 LogonUserInfo userinfo = new LogonUserInfo();
						userinfo.setUserID("");
						userinfo.setName("");
						userinfo.setPhone("");
						userinfo.setMail("");
						userinfo.setUserSessionID(response.getResult().getRetCode());
						userinfo.setPinsCode(response.getResult().getPinsCode());
						pinscode = response.getResult().getPinsCode();
						SharedPreferenceUtils sp = new SharedPreferenceUtils(getApplicationContext());
						// The pins code goes into shared preferences as well as into userinfo, so
						// the stored value comes from this reply.
						sp.setPinsCode(pinscode);
						// If the login screen is still open, it is finished so the user does not
						// land back on it after initialisation.
						LoginActivity loginActivity=(LoginActivity) ActivitysManager.getActivity(LoginActivity.class.getName());
						if(loginActivity!=null){
							loginActivity.finish();
							}
						Intent intent = new Intent(getApplicationContext(), SingleInitActivity.class);
						startActivity(intent);
						finish();
				 }else{
					 // On a negative code the server's message is shown and the activity closes
					 // with nothing saved.
					 Toast.makeText(getApplicationContext(), response.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
					 finish();
				 }
				
			}
		}
	};
	/**
	 * 微信回调方法
	 */
	@Override
	public void onResp(BaseResp resp) {
		// 判断发送结果
		Log.e("resp.errcode -->", "resp.errcode -->" + resp.errCode);
		/** get token
		 *ErrCode.ERR_OK  sucess
		 *ErrCode.ERR_COMM
		 *ErrCode.ERR_USER_CANCEL
		 *ErrCode.ERR_AUTH_DENIED
		 *ErrCode.ERR_UNSUPPORT */
		if (resp.errCode != 0) {
			// Any non-zero errCode, such as a cancel or a denial, closes the activity without a
			// message.
			finish();
		} else {// 判断是否为登录回调
			// Only sign-in responses carry a code. Every other successful response is treated as a
			// completed share.
			if (resp instanceof SendAuth.Resp) {
				getPinscode(((SendAuth.Resp) resp).code);
			} else {// 分享回调
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}

	@Override
	public void onReq(BaseReq req) {
	}
	
	/**
	 * The result does not come back from this method; it arrives later in onReceiveRepVOListener.
	 */
	private void getPinscode(String code){
		ZyhWeixinLogonRequestVO requestVO = new ZyhWeixinLogonRequestVO();
		requestVO.setCode(code);
		requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		// The market ID is sent as its decimal string, so market 5 is sent as "5".
		requestVO.setMarketID(Integer.toString(MemoryData.getInstance().getMarketID()));
		MainService.addTask(new ZYHCommunicateTask(this, requestVO));
	}
}
