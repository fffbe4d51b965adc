package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

/**
 * A point on an AnimatorPath, and the value a PathEvaluator gives each frame. A point reached by
 * a curve also keeps the curve's two control points.
 */
public class PathPoint {

    public final float mX, mY;
    final boolean mCurve;
    final float mControl0X, mControl0Y, mControl1X, mControl1Y;

    PathPoint(float x, float y) {
        this(false, 0, 0, 0, 0, x, y);
    }

    PathPoint(boolean curve, float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        mCurve = curve;
        mControl0X = c0X;
        mControl0Y = c0Y;
        mControl1X = c1X;
        mControl1Y = c1Y;
        mX = x;
        mY = y;
    }
}
