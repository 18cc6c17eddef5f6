/*
 * Hosts the Unity player as its content view and bridges it to the billing SDK and phone state.
 * onCreate stores the instance in the static activity field, builds the player, starts SDK_MiGu
 * and pushes game settings into Unity. The static helpers read that field, so they depend on
 * onCreate having run. order starts a purchase, and its result returns through buySuccess or
 * buyFailed, which send "true" or "false" to a Unity object and method looked up by pay code.
 * Lifecycle, focus and input events are forwarded to the player.
 */
package com.u96.CoolBaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ZendaRel.SDK_MiGu;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;

    /**
     * Static so SDK_MiGu callbacks and the static helpers can reach the activity; it is null until
     * onCreate runs.
     */
    public static Activity activity;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity = this;
        this.getWindow().setFormat(PixelFormat.RGBX_8888);
        
        mUnityPlayer = new UnityPlayer(this);
        // Full screen is used unless the player's settings turn it off, and it defaults to on when
        // the key is absent.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        
		// Init
        SDK_MiGu.Init(activity);
		// Set Parameter
		setGamePara();
        Log.i("", "apple-onCreate结束");
    }
    
    // Set Parameter
	public void setGamePara() {
		// Each call names a Unity object, a method on it and a string argument; flags go across as
		// text such as "true" or "2".
		UnityPlayer.UnitySendMessage("Intro", "OnGameName", "快乐酷宝之神奇飞车");//游戏名字
		UnityPlayer.UnitySendMessage("Intro", "OnNumber", "010-55501234");//电话号码
		UnityPlayer.UnitySendMessage("Intro", "OnVersions", "");//当前游戏的版本
		UnityPlayer.UnitySendMessage("Intro", "OnCompany", "Example Games Ltd.");//公司的名字
		UnityPlayer.UnitySendMessage("Intro", "OnGameSprite", "1");
		UnityPlayer.UnitySendMessage("SDKInfo", "OnTimeLimitShow", "2");
		UnityPlayer.UnitySendMessage("SDKInfo", "OnSpriteGold", "2");
		UnityPlayer.UnitySendMessage("SDKInfo", "OnLiBaoGoldShow", "true");
		UnityPlayer.UnitySendMessage("Intro","OnDianXin","true");
		UnityPlayer.UnitySendMessage("SDKInfo", "OnLiBaoInfoA", " false");//是否有A礼包
		UnityPlayer.UnitySendMessage("SDKInfo", "OnLiBaoInfoB", " false");//是否有B礼包
		UnityPlayer.UnitySendMessage("SDKInfo", "OnLiBaoInfoC", " false");//是否有C礼包
		UnityPlayer.UnitySendMessage("Intro", "OnHuoDongshow", "true");//是否有活动的按钮
	}
	
	//Buy
	public void order(String payCode) {
		Log.i("", "apple-mPaycode="+payCode);
		SDK_MiGu.order(activity,payCode);
	}

	// Buy Success
	public static void buySuccess(String payCode) {
		// The map's arg1 and arg2 values are used as the Unity object and method names, and "true"
		// is the argument.
		HashMap<String,String> hp=PayCode.getObjByCode(payCode);
		UnityPlayer.UnitySendMessage(hp.get("arg1"), hp.get("arg2"), "true");			// 购买结束
	}
	
	// Buy Failed
	public static void buyFailed(String payCode) {
		HashMap<String,String> hp=PayCode.getObjByCode(payCode);
		UnityPlayer.UnitySendMessage(hp.get("arg1"), hp.get("arg2"), "false");			// 购买结束
	}
	
	// Exit_Game
	public void exitGame() {
		Log.i("", "apple-游戏退出");
		SDK_MiGu.JDExit(activity);
	}
	
	// Exit_Can_Game
	public void exitGame_Game(){
		// The dialog is built and shown inside runOnUiThread, since AlertDialog needs the UI
		// thread.
		this.runOnUiThread(new Runnable(){
			@Override
			public void run() {			
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.activity);
				builder.setMessage("确定要退出游戏吗?");
				builder.setTitle("提示");

				// Not cancellable, so the dialog closes only through one of its two buttons, and
				// each button dismisses it.
				builder.setCancelable(false);	
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								try {
									activity.finish();
									System.exit(0);
									android.os.Process.killProcess( android.os.Process.myPid() ) ;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling resumes Unity with the same SDK.Continue message used
								// when the SDK exit prompt is cancelled.
								UnityPlayer.UnitySendMessage("SDK", "Continue", "true");
								dialog.dismiss();
							}
						});
				builder.create().show();
            }	
        });
	}
	
	//获得渠道ID
    public String getChannelId(){
    	// Returns a fixed literal; no lookup is done.
    	String ChannelId = "ChannelId";					//渠道ID
        Log.i("", "YouMeng-渠道id="+ChannelId);
    	return ChannelId;
    }
    
    //获得运营商改字符为对应的运营商
    public String getType(){
		String payType;
		// Provider 5 gives "1", 6 gives "2", 7 gives "3", and the unknown ID 1 or anything else
		// gives "4".
		switch (getProvidersID()) {
		case 5:
			payType = "1";
			break;
		case 6:
			payType = "2";
			break;
		case 7:
			payType = "3";
			break;
		default:
			payType = "4";
		}
        Log.i("", "YouMeng-payType="+payType);
    	return payType;
    }
    
    //获得运营商ID：5移动，6联通，7电信，1未知
    public static int getProvidersID(){
		int ProviderId = 1;
		if (getProvidersName().length()>0) {
			// The first five digits of the subscriber ID select the provider; for example,
			// "46001..." parses to 46001 and gives 6.
			int operatorCode = Integer.parseInt(getProvidersName().substring(0, 5));
			switch (operatorCode) {
			case 46000:
			case 46002:
			case 46007:
			case 46020:
				ProviderId = 5;
				break;
			case 46001:
			case 46006:
				ProviderId = 6;
				break;
			case 46003:
			case 46005:
				ProviderId = 7;
				break;
			default:
				ProviderId = 1;
				break;
			}
		}
		return ProviderId;
	}
    
    //获得SIM卡的IMSI
	public static String getProvidersName() {
		String providersName = "";
		// The ID is only read when the SIM is ready; otherwise, or on any Throwable, the result is
		// an empty string, never null.
		if (isCanUseSim()) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				providersName = telephonyManager.getSubscriberId(); 
				if (providersName == null) {
					providersName = "";
				}
			} catch (Throwable e) {
			}
		}
		return providersName == null ? "" : providersName;
	}

	//获得SIM状态
	public static boolean isCanUseSim() {
		try {
			TelephonyManager mgr = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, including one from a null activity, ends in false.
			return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    @Override protected void onDestroy ()
    {
    	mUnityPlayer.quit();
        super.onDestroy();
    }

	@Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

	@Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }
	
	@Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
	
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
	
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// Only ACTION_MULTIPLE is injected here; other key events take normal dispatch, which can
    	// reach the onKeyDown and onKeyUp overrides below.
    	if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
    		return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event){ return mUnityPlayer.injectEvent(event); }
}
