/*
 * Runs the Cocos2d-x game screen: it loads the native "game" library, stores itself in a static
 * field for static helpers, and sets up interstitial ads in onCreate. The payment center is
 * created on first use by login, openUserCenter or a purchase. A purchase stores the item id in
 * mItem before calling pay. onActivityResult then receives the result under request code 100 and
 * reports it through ShareSDKUtils using that stored id. The payment center's login and logout
 * callbacks update mIsLogin and notify the game side, and initSdk passes instance, so onCreate has
 * to run first.
 */
package com.ixnetra.linkgame.pelvodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.ShareSDKUtils;

import com.ixnetra.linkgame.cameraImage;
import com.ixnetra.linkgame.platformSDK;
import com.pelvodex.paymentcenter.business.dao.onLoginListener;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.PaymentUsercenterContro;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SpotManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class linkgame extends Cocos2dxActivity implements onLoginListener{
	
	/**
	 * Null until the first onCreate; platformSDK and GetAppContext reach the activity only through
	 * this field.
	 */
	public static linkgame instance = null;
	
	static {
		// Runs once, when the class is first loaded, so the library is in place before onCreate or
		// any native call.
		System.loadLibrary("game");
	}
	
	// 支付中心实例
	private static PaymentCenterInstance Paymentinstance = null;
	
	// 富币互通接口
	private static PaymentUsercenterContro usercentApi = null;
	
	// 当前用户信息
	private String mProviderName = "";
	/**
	 * Set true only by a successful onLoginFinish and false by a successful onLoginOut; isLogin
	 * returns it as is.
	 */
	private boolean mIsLogin = false;
	/**
	 * onActivityResult reports this value rather than anything from the result extras, so a second
	 * purchase started before the first result arrives replaces it.
	 */
	public int mItem = 0;	// 当前购买的商品
	private final static int REQUEST_CODE = 1234;
	
	/**
	 * Returns the activity as its Context, or null before onCreate has run.
	 */
	public static Context GetAppContext(){
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before the SDK and ad setup so that initSdk and the static helpers called afterwards
		// find this activity.
		instance = this;
		
		platformSDK.initSDK();
		// 初始化
		AdManager.getInstance(this)
		.init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		// 预加载插屏广告
		SpotManager.getInstance(this).loadSpotAds();
		// 设置插屏超时时间，单位为ms
		SpotManager.getInstance(this).setSpotTimeout(5000);
		SpotManager.getInstance(this)
		.setShowInterval(10);// 设置最小间隔显示时间
	}
	
	/**
	 * The payment center and user center API are static, so only the first call per process
	 * creates them and returns true; later calls return false and reuse them. It registers this
	 * activity as the login listener so that onLoginFinish and onLoginOut get called. It passes
	 * instance, so it must not run before onCreate.
	 */
	public boolean initSdk(){
		boolean isNew = false;
		if (Paymentinstance == null)
	     {
	         isNew = true;
	         Paymentinstance = PaymentCenterInstance.getInstance(instance);
	         usercentApi  = Paymentinstance.getUsercenterApi();
	         Paymentinstance.initial("YOUR_PAYMENT_APP_KEY",  // AppKey
                    "布丁连萌");// 应用名称
                     Paymentinstance.setSkin(2); 
             Paymentinstance.setListeners(instance);
		 }
		
		return isNew;
	}
	
	// 注册登录接口
	public boolean login()
	{
	     // Paymentinstance stays null until the first initSdk, so this call has to come before
	     // go2Login.
	     initSdk();
	     Paymentinstance.go2Login(this);
	     return true;
	}
	
	// 注销登录
	public boolean logout()
	{
        return true;
	}
	
	// 是否登录
	public boolean isLogin()
	{
		return mIsLogin;
	}
	// 打开用户中心
	public void openUserCenter() {
		// usercentApi is only assigned inside initSdk, so it is created here on first use.
		if ( this.usercentApi == null ){
			initSdk();
		}
		usercentApi.go2Ucenter();
	}
	
	/**
	 * Any id outside 1002 to 1006, including 1001 or 0, keeps the default name; for example 1004
	 * matches the third else-if.
	 */
	public String getProductName( int idItem ){
		String strName = "魔法棒";
		if (idItem == 1002) {
			strName = "时间";
		} else if (idItem == 1003) {
			strName = "王冠";
		} else if (idItem == 1004) {
			strName = "炸弹";
		} else if (idItem == 1005) {
			strName = "金币";
		} else if (idItem == 1006) {
			strName = "无尽模式";
		}
		
		return strName;
	}
	
	/**
	 * mItem is set before pay so onActivityResult can report which item was bought. The price
	 * string is "6" only for 1006 and "1" for every other id, so BuyItem(1003) pays "1".
	 */
	public void BuyItem( int idItem ) {
		if ( this.usercentApi == null ){
			initSdk();
		}
		String strName =  getProductName( idItem );
		this.mItem = idItem;
		if ( idItem == 1006 ){
		    this.usercentApi.pay(this,strName,"6","哇塞好便宜");// 支付：商品名称、价格、描述
		}else{
			this.usercentApi.pay(this,strName,"1","哇塞好便宜");// 支付：商品名称、价格、描述
		}
	}
	
	/**
	 * Follows the same steps as BuyItem; idUser and szUserName are not passed to pay.
	 */
	public void BuyItem2( int idItem, int idUser, String szUserName ) {
		if ( this.usercentApi == null ){
			initSdk();
		}
		String strName =  getProductName( idItem );
		this.mItem = idItem;
		if ( idItem == 1006 ){
		    this.usercentApi.pay(this,strName,"6","哇塞好便宜");// 支付：商品名称、价格、描述
		}else{
			this.usercentApi.pay(this,strName,"1","哇塞好便宜");// 支付：商品名称、价格、描述
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and platform handlers get only RESULT_OK results, whatever the request code; the
		// payment branch below is checked separately.
		if (resultCode == RESULT_OK) {
			cameraImage.onActivityResult(requestCode, resultCode, data);  
			platformSDK.onActivityResult(requestCode, resultCode, data);
		}  
		
		// 富币互通 
		if (requestCode == 100 && data != null ) {
			String orderId = "";
			String price = "";
			String payType = PaymentConstants.MMY_PAY_TYPE;
			String productName = "";
			String productDesc = "";

			try {
				Bundle extra = data.getExtras();
				 orderId = extra.getString("orderId");
				 productName = extra.getString("productName");
				 price = extra.getString("productPrice");
				 productDesc = extra.getString("productDesc");
			} catch (Exception e) {
				e.printStackTrace();
			}

           // Codes 1 and 10 count as success and 0 as failure; any other result code does nothing.
           switch(resultCode){
           case 1:
           case 10:
        	   {
        		   //支付成功
        		   ShareSDKUtils.BuyItemRet(1,mItem,1);
        		   // Both calls send mItem, the item of the most recent BuyItem or BuyItem2 call.
        		   ShareSDKUtils.JavaRecordBuyItem(45,orderId,mItem,"1"); // 记录购买
					usercentApi.checkUserState(this);
        	   }
        	   break;
           case 0:
        	   {
        	       // If productName came back null, string concatenation puts the text "null" into
        	       // the toast.
        	       Toast.makeText(this, productName+" 支付失败", Toast.LENGTH_SHORT).show();
       				// 支付失败...
        	   }
               break;
           }
      }
	}
	
	// 当窗口销毁的时候
	 @Override
	 protected void onDestroy() {  
	        // 退出时注销插屏广告的广播接收器
	        SpotManager.getInstance(this).unregisterSceenReceiver();  
	        super.onDestroy();  
	 }
	 
	 /**
	  * When disMiss(true) returns true, the back press only closes the interstitial; otherwise the
	  * normal back handling runs.
	  */
	 @Override
	 public void onBackPressed() {  
	        // 插屏正在显示时先关闭插屏，否则正常返回
	        if (SpotManager.getInstance(this).disMiss(true)) {  
	        } else {  
	            super.onBackPressed();  
	        }  
	    }  
	 @Override
	 protected void onStop() {  
	        // 退到后台时关闭插屏
	        SpotManager.getInstance(this).disMiss(false);  
	        super.onStop();  
	    }

	@Override
	public void onLoginFinish(Bundle loginBundle) {
		// Only a bundle whose login_state equals "success" changes state. It passes uid and token
		// to the game side and then sets mIsLogin.
		if(loginBundle!=null) {
			String loginState = loginBundle.getString("login_state");

		    if(loginState!=null && loginState.equals("success")) {

		    	/*二次平台要保存的参数*/
		    	String loginUserName = loginBundle.getString("uname");
				String userId = loginBundle.getString("uid");
		    	String token = loginBundle.getString("token");
		    	String session = loginBundle.getString("session");

		    	
		    	ShareSDKUtils.JavaloginSuccess(userId,token);

				mIsLogin = true;

		    }
		}
	}

	/**
	 * getString throws JSONException for a missing key or a non-JSON string; that is caught and
	 * logged, and mIsLogin is left unchanged.
	 */
	@Override
	public void onLoginOut(String data) { // 登出

		JSONObject backLoginOutInfo;
		
		try {
			backLoginOutInfo = new JSONObject(data);
			String loginState = backLoginOutInfo.getString("loginOutCode");
			if (loginState.equals("success")) {			
				String uid = backLoginOutInfo.getString("uid");
				String uname = backLoginOutInfo.getString("uname");

				mIsLogin = false;
				ShareSDKUtils.JavalogoutSuccess();
			}		
		} catch (JSONException e) {
			Log.e("MainActivity", e.getMessage(), e);
		}
	}

}
