package com.dorlelix.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/*a text with a line under it, the intensity buttons of the focus play screen*/
public class UnderlineTextView extends CustomFontTextView {

    private final Paint underLine = new Paint();

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The line is transparent until setUnderLineColor gives it a colour, so by default no line
        // shows.
        underLine.setColor(Color.TRANSPARENT);
        // The line is 2dp thick.
        underLine.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setUnderLineColor(int color) {
        underLine.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred one stroke width above the bottom edge, so all of it stays inside
        // the view.
        canvas.drawLine(0, getHeight() - underLine.getStrokeWidth(), getWidth(), getHeight() - underLine.getStrokeWidth(), underLine);
    }
}
