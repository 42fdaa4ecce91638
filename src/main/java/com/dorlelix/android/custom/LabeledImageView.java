package com.dorlelix.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorlelix.android.util.Util;

/*an image button that writes its content description over its image, a word a line, so that a button whose art is a plain shape says what it does*/
public class LabeledImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        textSize = Util.dp2px(context, 12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a description only the image is drawn.
        if (getContentDescription() == null) {
            return;
        }
        // Each space-separated word is its own line, so "play again" draws two lines.
        String[] lines = getContentDescription().toString().split(" ");
        // Words are measured at the full 12dp, so the scale below is relative to that size. The
        // text only ever shrinks.
        paint.setTextSize(textSize);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        // the longest word fits in nine tenths of the width
        paint.setTextSize(Math.min(textSize, textSize * getWidth() * 0.9f / widest));
        // The block of lines is centred vertically. Subtracting ascent, which is negative, moves
        // the first baseline down by the text height above it.
        float y = (getHeight() - paint.getFontSpacing() * lines.length) / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
