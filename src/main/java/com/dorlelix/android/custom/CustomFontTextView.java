package com.dorlelix.android.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for the app's text. getFont maps a font name onto a system typeface.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*the app's fonts are not shipped: the system sans serif in the named font's weight*/
    public static Typeface getFont(Context context, String fontName) {
        // Only whether the name contains "Bold" matters. "Any-Bold" gives bold sans serif, and
        // every other name gives normal.
        return Typeface.create(Typeface.SANS_SERIF, fontName.contains("Bold") ? Typeface.BOLD : Typeface.NORMAL);
    }
}
