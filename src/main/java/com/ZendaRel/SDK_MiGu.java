/*
 * Wraps the billing SDK's GameInterface for the Unity activity. Init starts the SDK. order maps a
 * Unity pay code through jidiCodes to a billing code and reports the outcome through
 * UnityPlayerActivity.buySuccess or buyFailed. JDExit shows the SDK's exit prompt. Billing and
 * exit both run on the given activity's UI thread.
 */
package com.ZendaRel;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.u96.CoolBaby.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/*
 * 功能：基地初始化、购买、退出
 * 方法：Init()、order()、JDExit()
 */
public class SDK_MiGu {
	public static String jd_Code = null;
	/**
	 * Maps Unity pay codes to billing codes; each of the sixteen entries maps a code to itself.
	 */
	public static HashMap<String, String> jidiCodes = new HashMap<String, String>() {
		{
			put("001", "001");
			put("002", "002");
			put("003", "003");
			put("004", "004");
			put("005", "005");
			put("006", "006");
			put("007", "007");
			put("008", "008");
			put("009", "009");
			put("010", "010");
			put("011", "011");
			put("012", "012");
			put("013", "013");
			put("014", "014");
			put("015", "015");
			put("016", "016");
		}
	};

	// 基地初始化
	public static void Init(Activity activity) {
		Log.i("", "apple-JiDi初始化");
		GameInterface.initializeApp(activity);
	}

	// 购买
	public static void order(final Activity activity, final String payCode) {
		Log.i("", "apple-JiDi购买");
		// A pay code missing from the map leaves jd_Code null, and null is passed on as the
		// billing code.
		jd_Code = jidiCodes.get(payCode);
		final String billingCode = jd_Code;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					GameInterface.doBilling(activity,
							true, true, billingCode, null,
							new GameInterface.IPayCallback() {
								public void onResult(int resultCode,
										String billingIndex, Object obj) {
									// Only resultCode 1 counts as success; every other value,
									// listed or not, calls buyFailed with the original payCode.
									switch (resultCode) {
									case 2: {
										Log.i("", "apple-JiDi-购买失败");
										UnityPlayerActivity.buyFailed(payCode);
										break;
									}
									case 3: {
										Log.i("", "apple-JiDi-购买失败");
										UnityPlayerActivity.buyFailed(payCode);
										break;
									}
									case 4: {
										Log.i("", "apple-JiDi-购买失败");
										UnityPlayerActivity.buyFailed(payCode);
										break;
									}
									case 10: {
										Log.i("", "apple-JiDi-购买失败");
										UnityPlayerActivity.buyFailed(payCode);
										break;
									}
									case 1: {
										UnityPlayerActivity.buySuccess(payCode);
										Log.i("", "apple-JiDi-购买成功");
										break;
									}
									default: {
										Log.i("", "apple-JiDi-购买失败");
										UnityPlayerActivity.buyFailed(payCode);
									}
									}
								}
							});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 退出
	public static void JDExit(final Activity activity) {
		Log.i("", "apple-JiDi退出");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GameInterface.exit(activity,
						new GameInterface.GameExitCallback() {
							// Confirming ends the activity and then the process.
							public void onConfirmExit() {
								activity.finish();
								System.exit(0);
							}

							// Cancelling tells the Unity object SDK to resume through its Continue
							// method.
							public void onCancelExit() {
								UnityPlayer.UnitySendMessage("SDK", "Continue",
										"true");
							}
						});
			}
		});
	}
}
