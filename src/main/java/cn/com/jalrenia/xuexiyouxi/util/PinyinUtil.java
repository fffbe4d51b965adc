package cn.com.jalrenia.xuexiyouxi.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of a Chinese character, through pinyin4j.
 */
public class PinyinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	// pinyin4j marks the third tone with a breve (ă); pinyin writes it with a caron (ǎ).
	private static final String BREVES = "ăĕĭŏŭ";
	private static final String CARONS = "ǎěǐǒǔ";

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
	}

	/**
	 * The first reading of c in lower case with its tone mark, e.g. '花' gives "huā", '展' "zhǎn". A character
	 * that is not Chinese comes back as it is.
	 */
	public static String toPinYin(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings != null && readings.length > 0) {
				String reading = readings[0];
				for (int i = 0; i < BREVES.length(); i++) {
					reading = reading.replace(BREVES.charAt(i), CARONS.charAt(i));
				}
				return reading;
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// The format above is a valid one.
		}
		return String.valueOf(c);
	}
}
