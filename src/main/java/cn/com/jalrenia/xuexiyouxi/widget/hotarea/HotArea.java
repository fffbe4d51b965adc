package cn.com.jalrenia.xuexiyouxi.widget.hotarea;

/**
 * One tappable area of a map picture: its id and the corners of the polygon it covers, in the
 * picture's pixels.
 */
public class HotArea {

    private final String mAreaId;
    /** x1, y1, x2, y2, ...: the polygon's corners in order. */
    private final float[] mPts;

    /** pts: the corners as "x1,y1,x2,y2,...". */
    HotArea(String areaId, String pts) {
        mAreaId = areaId;
        String[] values = pts.split(",");
        mPts = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            mPts[i] = Float.parseFloat(values[i].trim());
        }
    }

    public String getAreaId() {
        return mAreaId;
    }

    /** Whether the picture point (x, y) lies inside the polygon (even-odd rule). */
    boolean contains(float x, float y) {
        boolean inside = false;
        int n = mPts.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = mPts[2 * i], yi = mPts[2 * i + 1], xj = mPts[2 * j], yj = mPts[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
