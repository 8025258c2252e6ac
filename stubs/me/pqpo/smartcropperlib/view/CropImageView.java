// Stand-in for SmartCropper's CropImageView (me.pqpo:smartcropper), which no registry here serves:
// an ImageView holding the picture to crop and its crop frame, which covers the whole picture
// (the stand-in has no frame detection and no dragging).
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private final Paint guidePaint = new Paint();
    private final Rect cropFrame = new Rect();
    private Bitmap bitmap;
    private boolean showGuideLine = true;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        guidePaint.setColor(Color.WHITE);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropFrame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The part of the picture inside the crop frame. */
    public Bitmap crop() {
        return Bitmap.createBitmap(bitmap, cropFrame.left, cropFrame.top, cropFrame.width(), cropFrame.height());
    }

    public void setShowGuideLine(boolean showGuideLine) {
        this.showGuideLine = showGuideLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGuideLine && bitmap != null) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), guidePaint);
                canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, guidePaint);
            }
        }
    }
}
