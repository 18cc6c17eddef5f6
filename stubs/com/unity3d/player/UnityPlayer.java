/*
 * Stand-in for the Unity engine's player view: the engine itself is not rebuilt here. It holds
 * only the members that UnityPlayerActivity calls, and each call writes one log line with the tag
 * "Unity" that tells what the engine received, so that a run or a test can read it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
	private static final String TAG = "Unity";
	// Empty: Unity's defaults.
	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
	}

	public Bundle getSettings() {
		return settings;
	}

	public static void UnitySendMessage(String obj, String method, String arg) {
		Log.i(TAG, obj + "." + method + "(" + arg + ")");
	}

	/**
	 * Here quit only logs, whereas Unity's player shuts its engine down.
	 */
	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	// The engine takes every event it is given.
	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
