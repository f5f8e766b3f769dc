/*
 * Inflates its layout into this horizontal, vertically centred row and keeps the icon and the
 * field. Callers edit through getSearchEditText or addCustomTextWatcher, can hide the icon, and
 * can replace the whole row's background.
 */
package com.branoro.widget.searchbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branoro.air.ui.R;

/** A text field with a search icon before it; the icon can be hidden. */
public class SearchEditText extends LinearLayout {

    private final View mSearchIcon;
    private final EditText mEditText;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout must have views with the ids search_icon and search_edit; if either is
        // missing, its field is null and later calls on it throw.
        inflate(context, R.layout.layout_search_edit_text, this);
        mSearchIcon = findViewById(R.id.search_icon);
        mEditText = findViewById(R.id.search_edit);
    }

    public void hideSearchDrawable() {
        // GONE, unlike INVISIBLE, takes the icon out of layout, so it no longer holds its space in
        // the row.
        mSearchIcon.setVisibility(GONE);
    }

    public EditText getSearchEditText() {
        return mEditText;
    }

    public void setSearchLayoutBackground(Drawable background) {
        setBackground(background);
    }

    public void addCustomTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
}
