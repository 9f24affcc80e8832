package com.wrapp.floatlabelededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replaces FloatLabeledEditText of com.wrapp.floatlabelededittext (the served 0.0.6 lacks
 * setHintColor, setHintTextSize and setHintAlpha), written from the app's calls: a layout around
 * its one EditText child with a small hint label above it, shown once the EditText holds text.
 */
public class FloatLabeledEditText extends LinearLayout {
    private final TextView hintView;

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.hintView = new TextView(context);
        this.hintView.setVisibility(View.INVISIBLE);
        super.addView(this.hintView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The EditText child, from XML or code, shows the label while it holds text.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            final EditText editText = (EditText) child;
            updateHintVisibility(editText.getText());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateHintVisibility(s);
                }
            });
        }
    }

    private void updateHintVisibility(CharSequence text) {
        this.hintView.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHint(CharSequence hint) {
        this.hintView.setText(hint);
    }

    public void setHintColor(int color) {
        this.hintView.setTextColor(color);
    }

    /**
     * Size in sp.
     */
    public void setHintTextSize(float size) {
        this.hintView.setTextSize(size);
    }

    public void setHintAlpha(float alpha) {
        this.hintView.setAlpha(alpha);
    }
}
