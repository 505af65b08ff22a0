// Stand-in for the AR SDK's SystemOut (not served by any registry): its debug print, to standard output.
package com.hsar.utils;

public class SystemOut {
	public static void println(String text) {
		System.out.println(text);
	}
}
