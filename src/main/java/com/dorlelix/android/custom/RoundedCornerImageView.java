package com.dorlelix.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorlelix.android.util.DorlelixConstants;
import com.dorlelix.android.util.Util;

/*an image with the app's rounded corners*/
public class RoundedCornerImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The clip is rebuilt only when the size changes, not on every draw.
        float radius = Util.dp2px(getContext(), DorlelixConstants.cornerRadius);
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping before super.onDraw keeps the whole image inside the rounded rectangle. The
        // corners stay empty.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
