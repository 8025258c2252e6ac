/*
 * Image button that draws its content description as white, centred 16sp text over the image.
 */
package cs.saom.azero.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 图片按钮：图片是一块占位的色块，按钮的文字（contentDescription）写在上面
 */
public class WordImageButton extends QMUIAlphaImageButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(QMUIDisplayHelper.sp2px(context, 16));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A baseline at (height - ascent - descent) / 2 centres the glyphs because ascent is
        // negative: height 100, ascent -15 and descent 4 give 55.5. A content description has to
        // be set, since it is converted with toString().
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
