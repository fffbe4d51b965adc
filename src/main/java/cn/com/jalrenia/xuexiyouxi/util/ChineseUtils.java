package cn.com.jalrenia.xuexiyouxi.util;

import java.nio.charset.Charset;
import java.util.Random;

/**
 * Random Chinese characters for the word games.
 */
public class ChineseUtils {
	private static final Random RANDOM = new Random();

	/**
	 * One common character, picked at random from the first level of GB2312 (the 3755 most used
	 * characters: rows 0xB0 to 0xD7, the last row ending at 0xF9).
	 */
	public static String getChinese() {
		int high = 0xB0 + RANDOM.nextInt(0xD7 - 0xB0 + 1);
		int lastLow = high == 0xD7 ? 0xF9 : 0xFE;
		int low = 0xA1 + RANDOM.nextInt(lastLow - 0xA1 + 1);
		return new String(new byte[] { (byte) high, (byte) low }, Charset.forName("GB2312"));
	}
}
