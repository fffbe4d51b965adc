package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A path for an ObjectAnimator to follow: its points, in order, become the animator's values,
 * and a PathEvaluator moves between each two.
 */
public class AnimatorPath {

    private final List<PathPoint> mPoints = new ArrayList<PathPoint>();

    /** Jumps to (x, y). */
    public void moveTo(float x, float y) {
        mPoints.add(new PathPoint(x, y));
    }

    /** A cubic Bezier curve from the last point to (x, y), bent by two control points. */
    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        mPoints.add(new PathPoint(true, c0X, c0Y, c1X, c1Y, x, y));
    }

    public Collection<PathPoint> getPoints() {
        return mPoints;
    }
}
