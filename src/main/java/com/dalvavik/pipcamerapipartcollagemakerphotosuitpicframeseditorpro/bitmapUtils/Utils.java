/*
 * Process-wide mutable statics: isFirst to isFive start true, a package list with its load flag,
 * the last pack name, and two timer values of 60 * 1000, one minute if read as milliseconds.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.bitmapUtils;

import java.util.ArrayList;

public class Utils {
	public static boolean isSecond = true;
	public static boolean isThird = true;
	public static boolean isFour = true;
	public static boolean isFive = true;
	public static boolean isFirst = true;
	public static ArrayList<String> packArr;
	public static boolean packageisLoad;
	public static String lastPackName = "";
	public static boolean isUpHoneycomb = false;

	// timer statics
	public static long l_s = 60 * 1000;
	public static long adTime = 60 * 1000;

}
