package cn.com.jalrenia.xuexiyouxi.widget.hotarea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a map picture and reports taps on its areas. The areas come from an XML file of
 * {@code <area id="..." pts="x1,y1,x2,y2,..."/>} elements, in the picture's own pixels, so they
 * follow the picture however it is scaled on screen.
 */
public class HotClickView extends View {

    public interface OnClickListener {
        void OnClick(View view, HotArea area);
    }

    /** Fit type: the whole picture fits the view, keeping its shape, in the middle. */
    private static final short FIT_CENTER = 1;

    private final List<HotArea> mAreas = new ArrayList<HotArea>();
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private short mFitType;
    private float mScale = 1f, mLeft, mTop;
    private boolean mCanClick = true;
    private OnClickListener mListener;

    public HotClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows bitmap with the areas read from is. fitType 1 fits the whole picture into the view;
     * any other value draws it at its own size from the top left.
     */
    public void setImageBitmap(InputStream is, Bitmap bitmap, short fitType)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        mAreas.clear();
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && "area".equals(parser.getName())) {
                mAreas.add(new HotArea(parser.getAttributeValue(null, "id"),
                        parser.getAttributeValue(null, "pts")));
            }
        }
        mBitmap = bitmap;
        mFitType = fitType;
        invalidate();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** While false, taps on the map are ignored. */
    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    /** Works out where the picture lies in the view and at what scale. */
    private void fit() {
        if (mFitType == FIT_CENTER && getWidth() > 0 && getHeight() > 0) {
            mScale = Math.min((float) getWidth() / mBitmap.getWidth(),
                    (float) getHeight() / mBitmap.getHeight());
            mLeft = (getWidth() - mBitmap.getWidth() * mScale) / 2;
            mTop = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        } else {
            mScale = 1f;
            mLeft = mTop = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        fit();
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mLeft, mTop);
        canvas.drawBitmap(mBitmap, mMatrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanClick || mBitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            fit();
            float x = (event.getX() - mLeft) / mScale;
            float y = (event.getY() - mTop) / mScale;
            for (HotArea area : mAreas) {
                if (area.contains(x, y)) {
                    if (mListener != null) {
                        mListener.OnClick(this, area);
                    }
                    break;
                }
            }
        }
        return true;
    }
}
