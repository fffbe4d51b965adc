package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

import android.animation.TypeEvaluator;

/**
 * Gives the point a fraction of the way from one path point to the next: along the curve when
 * the next point is reached by curveTo, else the next point itself.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        if (!end.mCurve) {
            return end;
        }
        float u = 1 - t;
        float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
        return new PathPoint(a * start.mX + b * end.mControl0X + c * end.mControl1X + d * end.mX,
                a * start.mY + b * end.mControl0Y + c * end.mControl1Y + d * end.mY);
    }
}
