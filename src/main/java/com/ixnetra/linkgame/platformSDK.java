/*
 * Static bridge between the game and Android: each method reaches system services through
 * linkgame.instance, so the activity must have been created first. Several entry points have empty
 * bodies or return fixed values, for example IsLogin, getPlatformSDKType and IsNeedUpdateVersion.
 * Results go back to the native library through the native methods declared at the end. doAlipay
 * and OnPayByMoney are the only places that call those native methods.
 */
package com.ixnetra.linkgame;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.util.Log;

import com.ixnetra.linkgame.pelvodex.linkgame;

public class platformSDK {

	// 支付回调
    private static final int RQF_PAY = 1;
    private static int PLATFORMSDK_ACTIVITYRESULT = 199;
    private static String exOrderNo = "ex1101";
    private static String waresID = "YOUR_WARES_ID";
    private static String APP_ID = "YOUR_APP_ID";
    private static String SinaAccessToken = null;
    
	/**
	 * Vibrates for 500 ms through the system vibrator service; Android requires the VIBRATE
	 * permission for this.
	 */
	public static void AudioVibrate(){
		Vibrator vibrator= 
				(Vibrator)linkgame.instance.getSystemService(linkgame.instance.VIBRATOR_SERVICE);
		vibrator.vibrate( 500 );
	}
	
    /**
     * Reads the address from the current Wi-Fi connection info; on Android 6.0 and later the
     * platform returns a constant value here instead of the real hardware address.
     */
    public static String getClientMacString(){
    	WifiManager wifi =  
        (WifiManager)linkgame.instance.getSystemService(linkgame.instance.WIFI_SERVICE);   
        WifiInfo info =  wifi.getConnectionInfo();
        return info.getMacAddress();     
    }
    
    public static void initSDK(){
    	       	
    }
    
    public static int getPlatformSDKType(){
        return 1;
    }  
   
    public static void  	loginCallbackFormGameServer(int nSDKUserID, String strToken, String szData){
    }
    
    public static void  	LoginByQQ(int isSwitch){
    	
    }
    
    public static void  	LoginBySina( int isSwitch){
    	       	
    }
    
    /**
     * Measures the bounds of the first character of the string with a default Paint and logs its
     * height and width; bSwith is not read.
     */
    public static void login(int bSwith){  
    	Paint pFont = new Paint();  
    	Rect rect = new Rect();  
    	  
    	pFont.getTextBounds("\u6748\ufffd", 0, 1, rect);  
    	Log.v("sss", "height:" + rect.height() + "width:" + rect.width());
    }
    
    // 支付
    public static void OnPay(final String strRoleId, String strRoleName, String strLevel, final String strServerName, final int nServerId,final int idGame, final int idAccount,final int nGoodsType ){   
    	
    }
    
    /**
     * Passes nMoney, then nServerId as itemIndex and idAccount as userId, to RequestAlipayData;
     * the remaining parameters are not used.
     */
    public static void OnPayByMoney(final String strRoleId, String strRoleName, String strLevel, final String strServerName, final int nServerId,final int idGame, final int idAccount,final int nGoodsType,  final int nMoney ){	
    	RequestAlipayData( nMoney, nServerId, idAccount );
    }
    
    /**
	 * 支付信息为空时直接通知支付失败，否则启动支付线程
	 */
	public static void doAlipay(final String payInfo) {
		
		// 非法参数提前返回
		if (payInfo.length() <= 0) {
			
			// An empty payInfo reports failure to the native side right away, with result 0, order
			// 0 and empty strings; a null payInfo would throw NullPointerException at length().
			OnPayFinish(0,0, "", "");
			return;
		}
		
		// For a non-empty payInfo, a thread is started whose run body is empty.
		Thread payThread = new Thread() {
			@Override
			public void run() {
			}
		};
		payThread.start();
	}
	
	// 获得当前的登录状态
	public static String IsLogin(){
		// Always returns this fixed string, whatever the real login state is.
		return "0 0 0 0"; 		
	}
	
	// 进入用户中心
	public static void enterUserCenter(){	
		
	}
	
	// 强制更新
    public static boolean IsNeedUpdateVersion(){

		return false;		
	}	
	
    public static void AppVersionUpdate(){
    	
    }
	
	public static void startPay(final String WaresId, int ChargePoint, int Quantity, final String exOrderNo, final int price, final int keyFlag){
		// Posts an empty Runnable to the activity's UI thread; none of the parameters are used.
		linkgame.instance.runOnUiThread( new Runnable(){
			@Override
			public void run() {
			}
	    });
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data){	
		
	}
	
	private static native void logout();
	private static native void QQLoginCallBack( String token);
	private static native void SinaLoginCallBack( String token );
	private static native void OnPayFinish( int nResult, int idOrder, String strExOrderNo, String strWaresID );

	private static native void RequestAlipayData(int money, int itemIndex, int userId );
	
	private static native void startGame();
	
	private static native void EnterGame( String strUserName, String strUserNickName, int nHeadIndex);
}
