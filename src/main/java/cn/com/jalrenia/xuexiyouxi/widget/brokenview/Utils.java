package cn.com.jalrenia.xuexiyouxi.widget.brokenview;

/**
 * The screen's size in pixels, set by the activity before a break; falling pieces drop until they
 * are below it.
 */
public class Utils {
    public static int screenWidth;
    public static int screenHeight;
}
