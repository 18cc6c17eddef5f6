/*
 * Maps each pay code from "001" to "016" to a small map whose "arg1" names the Unity receiver
 * object and "arg2" the method. The table is filled once in a static initializer through obj and
 * is only read afterwards, through getObjByCode.
 */
package com.u96.CoolBaby;

import java.util.HashMap;

/*
 * For each pay code, the Unity object (arg1) and method (arg2) that buySuccess and buyFailed send
 * the result to. The result is only "true" or "false", so each code has a method of its own on
 * the "SDK" object.
 */
public class PayCode {
	private static HashMap<String, HashMap<String, String>> objs = new HashMap<String, HashMap<String, String>>() {
		{
			put("001", obj("SDK", "OnBuy001"));
			put("002", obj("SDK", "OnBuy002"));
			put("003", obj("SDK", "OnBuy003"));
			put("004", obj("SDK", "OnBuy004"));
			put("005", obj("SDK", "OnBuy005"));
			put("006", obj("SDK", "OnBuy006"));
			put("007", obj("SDK", "OnBuy007"));
			put("008", obj("SDK", "OnBuy008"));
			put("009", obj("SDK", "OnBuy009"));
			put("010", obj("SDK", "OnBuy010"));
			put("011", obj("SDK", "OnBuy011"));
			put("012", obj("SDK", "OnBuy012"));
			put("013", obj("SDK", "OnBuy013"));
			put("014", obj("SDK", "OnBuy014"));
			put("015", obj("SDK", "OnBuy015"));
			put("016", obj("SDK", "OnBuy016"));
		}
	};

	private static HashMap<String, String> obj(String arg1, String arg2) {
		HashMap<String, String> hp = new HashMap<String, String>();
		hp.put("arg1", arg1);
		hp.put("arg2", arg2);
		return hp;
	}

	// A code not listed gives null.
	public static HashMap<String, String> getObjByCode(String payCode) {
		// Codes match only as exact strings, so "1" or " 001" give null. Callers get the stored
		// inner map itself, so changing it changes what every later lookup returns.
		return objs.get(payCode);
	}
}
