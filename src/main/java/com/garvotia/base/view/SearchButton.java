package com.garvotia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// a search button with a spinner shown while searching
public class SearchButton extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        textView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
        textView.setText(a.getText(0));
        a.recycle();
        addView(progressBar);
        addView(textView);
    }

    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    public void setSearchText(String text) {
        textView.setText(text);
    }
}
