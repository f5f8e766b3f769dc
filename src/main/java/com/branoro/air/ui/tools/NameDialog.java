package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.filter.EmojiInputFilter;

/** The name dialog of TCZoneNameDialog with a length of its own. */
public class NameDialog extends TCZoneNameDialog {

    public NameDialog(Context context) {
        super(context);
    }

    public static class Builder extends TCZoneNameDialog.Builder {
        private int mMaxInputLength = 15;

        public Builder(Context context) {
            super(context);
        }

        public Builder setMaxInputLength(int maxInputLength) {
            mMaxInputLength = maxInputLength;
            return this;
        }

        @Override
        public TCZoneNameDialog create() {
            TCZoneNameDialog dialog = super.create();
            EditText name = dialog.findViewById(R.id.message);
            TextView count = dialog.findViewById(R.id.tv_tips_num);
            name.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(mMaxInputLength)});
            name.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int c, int a) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int b, int c) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    count.setText(s.length() + "/" + mMaxInputLength);
                }
            });
            count.setText(name.getText().length() + "/" + mMaxInputLength);
            return dialog;
        }
    }
}
