/*
 * Every constructor chains into the three-argument one, which lets the themed button style apply
 * first and then replaces its background with the circle_button drawable and sets all padding to
 * zero, so the label has the whole circle.
 */
package com.bralatix.wordsearch.circlebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.bralatix.wordsearch.R;

/** A round button with a word on it; it turns darker while pressed. */
public class CircleButton extends Button {

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.circle_button);
        setPadding(0, 0, 0, 0);
    }
}
