package com.dorlelix.android.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Shifts the text baseline by a fraction of the ascent and optionally swaps the typeface. Each
 * constructor sets only one of the two.
 */
public class SpanAdjuster extends MetricAffectingSpan {

    /**
     * Ascent is negative, so a positive ratio raises the text. For example, ascent -40 with ratio
     * 0.5 gives baselineShift -20, a 20 px rise. The cast truncates toward zero. A ratio of 0
     * leaves the baseline unchanged.
     */
    public double ascentRatio = 0;
    public Typeface typeface;

    public SpanAdjuster( double ascentRatio ){
        this.ascentRatio = ascentRatio;
    }

    public SpanAdjuster( Typeface typeface ){
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.baselineShift += (int)(textPaint.ascent() * ascentRatio);
        applyCustomTypeFace(textPaint, typeface);
    }

    /**
     * Measuring applies the same shift as drawing, so the laid-out line height matches what is
     * drawn. The shift adds to any shift set by other spans.
     */
    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.baselineShift += (int)(textPaint.ascent() * ascentRatio);
        applyCustomTypeFace(textPaint, typeface);
    }

    /**
     * A null typeface leaves the paint's current typeface in place.
     */
    public static void applyCustomTypeFace(Paint paint, Typeface tf) {
        paint.getTypeface();
        if (tf != null) {
            paint.setTypeface(tf);
        }
    }
}
