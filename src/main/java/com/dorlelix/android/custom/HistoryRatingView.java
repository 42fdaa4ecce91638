package com.dorlelix.android.custom;

import android.content.Context;
import android.util.AttributeSet;

/*the stars a history entry was rated with*/
public class HistoryRatingView extends CustomFontTextView {

    public HistoryRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(int rating) {
        StringBuilder stars = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // Stars are filled up to the rating and hollow after it, so 3 gives ★★★☆☆. Below 1 all
            // are hollow, and above 5 all are filled.
            stars.append(i <= rating ? '\u2605' : '\u2606');
        }
        setText(stars);
        setContentDescription(rating + " stars");
    }
}
