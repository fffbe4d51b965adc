/*
 * Maps an index from 0 to 5 to one of six tip image asset names; any other index throws.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue.bhc;

public class SString {

	private static final String[] sNames = { "bhc_tip_del1.dll",
			"bhc_tip_del2.dll", "bhc_tip_add1.dll", "bhc_tip_add2.dll",
			"bhc_tip_move1.dll", "bhc_tip_move2.dll" };

	public static String getString(int index) {
		return sNames[index];
	}
}
