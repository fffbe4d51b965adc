package cn.com.jalrenia.xuexiyouxi.widget.hotarea;

import java.io.IOException;
import java.io.InputStream;

/** Stream helpers of the hot-area map. */
public class FileUtils {

    /** Closes the stream if there is one; a failure to close is only printed. */
    public static void closeInputStream(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
