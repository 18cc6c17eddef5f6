/*
 * Tests that launch UnityPlayerActivity under Robolectric before each test. They check its effects
 * by reading the log lines that UnityPlayer and GameInterface write under the tags "Unity" and
 * "Billing". The helpers turn a tag's log into a list of messages, run pending main-looper work,
 * and fetch the last shown dialog. Most assertions index into these logs, so they rely on launch
 * writing exactly one "Billing" line and fourteen "Unity" lines.
 */
package com.u96.CoolBaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
	}

	// What the Unity and billing stand-ins were told, in order.
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first, so a dialog posted to the main thread is shown before it is fetched.
	 */
	private static AlertDialog shownDialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void startFillsTheScreenInitsBillingAndSendsTheGameParameters() {
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(Arrays.asList("initializeApp"), log("Billing"));
		List<String> unity = log("Unity");
		// Thirteen messages, indexes 0 to 12, come before resume at 13. One message more or fewer
		// at start shifts every later index in this file.
		assertEquals("Intro.OnGameName(快乐酷宝之神奇飞车)", unity.get(0));
		assertEquals("Intro.OnHuoDongshow(true)", unity.get(12));
		assertEquals("resume", unity.get(13));
	}

	@Test
	public void orderAnswersUnityAtThePayCodesOwnReceiver() throws Exception {
		activity.order("001");
		activity.order("016");
		// billingResult is private, so reflection sets it to 1 for a single order, and the finally
		// restores 2 even if that order throws. With 2 the receiver gets false, with 1 it gets
		// true.
		Field result = GameInterface.class.getDeclaredField("billingResult");
		result.setAccessible(true);
		result.setInt(null, 1);
		try {
			activity.order("002");
		} finally {
			result.setInt(null, 2);
		}
		// The unknown code 999 is still billed, logged as null, but sends nothing to Unity. The
		// size of 17 (14 from launch plus three) confirms this.
		activity.order("999");
		assertEquals(Arrays.asList("doBilling 001", "doBilling 016", "doBilling 002", "doBilling null"),
				log("Billing").subList(1, 5));
		assertEquals(Arrays.asList("SDK.OnBuy001(false)", "SDK.OnBuy016(false)", "SDK.OnBuy002(true)"),
				log("Unity").subList(14, 17));
		assertEquals(17, log("Unity").size());
	}

	@Test
	public void ordersFromUnitysThreadEachBillTheirOwnCode() throws Exception {
		// The orders come from a thread other than the main one; idle then runs what the activity
		// posted. Each result must still reach its own code's receiver.
		Thread unity = new Thread(() -> {
			activity.order("001");
			activity.order("002");
		});
		unity.start();
		unity.join();
		idle();
		assertEquals(Arrays.asList("doBilling 001", "doBilling 002"), log("Billing").subList(1, 3));
		assertEquals(Arrays.asList("SDK.OnBuy001(false)", "SDK.OnBuy002(false)"), log("Unity").subList(14, 16));
	}

	@Test
	public void cancellingTheBillingSdksExitPromptLetsTheGameContinue() {
		activity.exitGame();
		shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("SDK.Continue(true)", log("Unity").get(14));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void gamesExitDialogStaysUntilAnsweredAndCancelLetsTheGameContinue() {
		activity.exitGame_Game();
		AlertDialog dialog = shownDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage());
		assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Back does not dismiss this dialog and touching outside cannot cancel it, so only a
		// button closes it.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("SDK.Continue(true)"), log("Unity").subList(14, 15));
	}

	@Test
	public void channelIdIsTheChannelsName() {
		assertEquals("ChannelId", activity.getChannelId());
	}

	@Test
	public void carrierComesFromTheReadySimsImsi() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// Each pair is an IMSI and the expected carrier. The prefixes 46000, 46001 and 46003 give
		// 1, 2 and 3, while any other prefix, or no IMSI at all, gives 4.
		String[][] cases = { { "460001234567890", "1" }, { "460011234567890", "2" },
				{ "460031234567890", "3" }, { "310260123456789", "4" }, { null, "4" } };
		for (String[] c : cases) {
			shadowOf(telephony).setSubscriberId(c[0]);
			assertEquals(c[0], c[1], activity.getType());
		}
		shadowOf(telephony).setSubscriberId("460001234567890");
		// A SIM that is not ready gives 4 even with a known IMSI.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("4", activity.getType());
	}

	@Test
	public void lifecycleAndInputReachUnity() {
		ShadowLog.clear();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This constructor builds an ACTION_MULTIPLE character event, which must also reach Unity.
		activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0));
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0);
		scroll.setSource(InputDevice.SOURCE_MOUSE);
		activity.dispatchGenericMotionEvent(scroll);
		controller.pause().resume().pause().stop().destroy();
		List<String> unity = new ArrayList<String>();
		for (String message : log("Unity"))
			unity.add(message.replaceAll(" \\{.*|, .*", ""));
		// stop writes nothing and destroy writes quit, so the five lifecycle calls leave four
		// lines.
		assertEquals(Arrays.asList("configurationChanged", "windowFocusChanged false",
				"injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent MotionEvent", "injectEvent MotionEvent",
				"pause", "resume", "pause", "quit"), unity);
	}
}
