/*
 * Logging entry points whose bodies are all empty, so every call, such as those in
 * WifiUtil.checkNetWorkStatus, does nothing.
 */
package com.alsafen.wifi.util;

public class L {

	public static void d(String info) {
		
	}

	public static void i(String info) {
	}
	public static void i(String Tex, String info) {
		
	}

	public static void e(String info) {
	}

	public static void v(String info) {
	}

	public static void d(String Tex, String info) {
		
	}
	public static void e(String Tex, String info) {
		
	}

	public static void v(String Tex, String info) {
		
	}
}
