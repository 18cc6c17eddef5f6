/*
 * Drives the app from the command line. main runs the single JUnit test play under Robolectric and
 * exits with 0 or 1. play sets up the activity, then handles the words of the "play" property in
 * order. Each word changes the shadow telephony state, calls an activity method through unity on a
 * separate thread, or sends a back key press. The exit and quit words then press a dialog button
 * through answer. An unknown word throws and fails the run, and after the last word the activity
 * is paused, stopped and destroyed.
 */
package com.u96.CoolBaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): launches UnityPlayerActivity under Robolectric as Android does, then plays
 * the words of the system property "play" as the device, the player and the game's Unity scripts
 * would. Robolectric's log, with what reaches Unity, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Robolectric's main looper thread keeps the JVM alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> controller =
				Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		final UnityPlayerActivity activity = controller.get();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// An unset property gives "", and splitting "" yields one empty word, which the isEmpty
		// branch skips. For example, -Dplay="sim=460001234567890 type" sets a ready SIM with that
		// IMSI, then prints getType.
		for (final String word : System.getProperty("play", "").trim().split("\\s+")) {
			System.out.println("> " + word);
			if (word.isEmpty()) {
				continue;
			} else if (word.startsWith("sim=")) {
				shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
				shadowOf(telephony).setSubscriberId(word.substring(4));
			} else if (word.equals("nosim")) {
				shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
			} else if (word.startsWith("order=")) {
				unity(() -> { activity.order(word.substring(6)); return null; });
			} else if (word.equals("type")) {
				System.out.println("getType() = " + unity(activity::getType));
			} else if (word.equals("channel")) {
				System.out.println("getChannelId() = " + unity(activity::getChannelId));
			} else if (word.startsWith("exit=")) {
				unity(() -> { activity.exitGame(); return null; });
				// Any word other than exactly "exit=yes", such as "exit=no" or "exit=y", presses
				// cancel.
				answer(word.equals("exit=yes"));
			} else if (word.startsWith("quit=")) {
				unity(() -> { activity.exitGame_Game(); return null; });
				answer(word.equals("quit=yes"));
			} else if (word.equals("back")) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				throw new IllegalArgumentException("unknown word: " + word);
			}
		}
		controller.pause().stop().destroy();
	}

	// Unity calls the activity from its own thread; then the UI thread runs what was posted.
	private static <T> T unity(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		Thread thread = new Thread(task, "Unity");
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return task.get();
	}

	// The player presses the shown dialog's confirm or cancel button.
	private static void answer(boolean confirm) {
		// Takes the dialog shown last; if none was ever shown, this is null and the click throws.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(confirm ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
