/*
 * A compound view that inflates a two-TextView layout into itself: the left TextView shows a
 * background drawable and the right one shows the label text in a set color and size. Each
 * property is kept in a field and pushed to its TextView. The setters store the field first and
 * touch the view only once it is bound. The XML constructor binds the views with the default field
 * values, then walks the styled attributes and routes each one through its setter.
 */
package com.renvozo.avlcustomized;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CutomButton extends LinearLayout {
    private int unit;
    private String leftLabel = "", text = "";
    private String textColor = "#000000";
    /**
     * Field initializers run after the LinearLayout constructor, so getResources works here; this
     * drawable stays the left view's background unless btnDrawable or setBackgroundDrawables
     * replaces it.
     */
    private Drawable backgroundDrawable = getResources().getDrawable(R.drawable.about);
    private float size = 15;
    private TextView leftTextView, rightTextView;
    private int leftStyle, rightStyle;

    public CutomButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_button, this);
        // Views are bound here too, so the setters update them directly.
        initViews(context, null);
    }

    public CutomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_button, this);
        // Views are bound with the default field values before the attributes are read; each
        // attribute found then goes through its setter, which updates both the field and the
        // already bound view.
        initViews(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CutomButton);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            switch (index) {
                case R.styleable.CutomButton_btnColor:
                    textColor = array.getString(index);
                    setTextColor(textColor);
                    break;
                case R.styleable.CutomButton_btnDrawable:
                    // In this branch index equals CutomButton_btnDrawable, so passing the constant
                    // reads the same attribute.
                    backgroundDrawable = array.getDrawable(R.styleable.CutomButton_btnDrawable);
                    setBackgroundDrawables(backgroundDrawable);
                    break;
                case R.styleable.CutomButton_btnSize:
                    // When btnSize is absent this branch never runs, so size keeps its initial 15.
                    size = array.getFloat(index, 12);
                    setTextSize(size);
                    break;
                case R.styleable.CutomButton_btnText:
                    text = array.getString(index);
                    setText(text);
                    break;
            }
        }
        array.recycle();
    }

    public CutomButton(Context context, AttributeSet attrs, int defStyle) {
        // Delegates to the two-argument constructor, so defStyle is not passed on; initViews then
        // runs a second time, rebinding the same views and reapplying the stored fields.
        this(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Needs the layout inflated first, since findViewById searches this view's children; attrs is
     * not read here.
     */
    private void initViews(Context context, AttributeSet attrs) {
        leftTextView = (TextView) findViewById(R.id.textView);
        leftTextView.setBackgroundDrawable(backgroundDrawable);
        rightTextView = (TextView) findViewById(R.id.textView2);
        rightTextView.setText(text);
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognize, and setTextColor below does the same.
        rightTextView.setTextColor(Color.parseColor(textColor));
        // The one-argument TextView.setTextSize uses sp, matching the explicit unit used in
        // setTextSize.
        rightTextView.setTextSize(size);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
    }

    public void setBackgroundDrawables(Drawable b) {
        backgroundDrawable = b;
        if (leftTextView != null) {
            leftTextView.setBackgroundDrawable(b);
        }
    }

    public void setTextSize(float size) {
        this.size = size;
        if (rightTextView != null) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
        if (rightTextView != null) {
            rightTextView.setTextColor(Color.parseColor(textColor));
        }
    }
}
