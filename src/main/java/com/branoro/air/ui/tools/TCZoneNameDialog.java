/*
 * Builds a dialog for editing a zone name. The Builder collects a title, a message, button labels
 * and listeners, an optional custom content view and a progress flag, and create() inflates
 * tc_zone_name_dialog and wires these values into it. When a message is set, the field shows it
 * and limits input. A TextWatcher writes each edit back into the Builder's message and updates the
 * "n/15" counter, so callers read the edited name through getMessage(), typically inside the
 * confirm listener. Every dismiss, including the default button handlers, first hides the soft
 * keyboard if an EditText has focus.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.filter.EmojiInputFilter;

/**
 * 区域名称修改对话框
 *
 */
public class TCZoneNameDialog extends Dialog {

	/**
	 * Fields are read only inside create(), so each setter must be called before it; after
	 * create() the message field alone keeps changing, as the user edits the name.
	 */
	public static class Builder {
		/**
		 * 上下文
		 */
		private Context context;
		/**
		 * 取消
		 */
		private String negativeButton;
		/**
		 * 确认
		 */
		private String positiveButton;
		/**
		 * 标题
		 */
		private String title;
		/**
		 * @fields message：本界面内容
		 */
		private String message;
		/**
		 * 确认点击事件
		 */
		private android.content.DialogInterface.OnClickListener confirm_btnClickListener;
		/**
		 * 取消点击事件
		 */
		private android.content.DialogInterface.OnClickListener cancel_btnClickListener;
		/**
		 * 界面View
		 */
		private View contentView;
		/**
		 * 是否展示progress
		 */
		private boolean showProgress;
		/**
		 * @Fields txtGravity：文字对齐方式
		 */
		private int txtGravity = Gravity.CENTER;

		/**
		 * The context supplies the string resources for the int setters and the layout inflater,
		 * and is handed to the dialog so dismiss() can reach the input method service.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置文本内容
		 *
		 * @param message 内容
		 * @return Builder
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置文字对齐方式
		 *
		 * @param gravity 对齐方式
		 * @return Builder
		 */
		public Builder setTextGravity(int gravity) {
			this.txtGravity = gravity;
			return this;
		}

		/**
		 * 设置文本内容
		 *
		 * @param message 内容
		 * @return Builder
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * 获取文本内容
		 *
		 * @return 文本内容
		 */
		public String getMessage() {
			// Before create() this returns the last value set; afterwards it returns the text
			// currently in the name field, because the TextWatcher calls setMessage on every
			// change.
			return message;
		}

		/**
		 * 设置标题
		 *
		 * @param title
		 * @return Builder
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * 设置标题
		 *
		 * @param title
		 * @return Builder
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

        /**
         * 设置是否展示进度条
         *
         * @param single
         * @return Builder
         */
        public Builder setShowProgress(boolean single) {
            // Read only in create(), where it decides whether progressBar is visible or gone.
            this.showProgress = single;
            return this;
        }

		/**
		 * 设置要展示的view
		 *
		 * @param v 要展示的view
		 * @return Builder
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * With a label but a null listener, the confirm button simply dismisses the dialog; if no
		 * positive label is ever set, the confirm button is hidden.
		 */
		public Builder setPositiveButton(int positiveButton,
								   android.content.DialogInterface.OnClickListener listener) {
			this.positiveButton = (String) context.getText(positiveButton);
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButton, android.content.DialogInterface.OnClickListener listener) {
			this.positiveButton = positiveButton;
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * With a label but a null listener, the cancel button simply dismisses the dialog; if no
		 * negative label is ever set, the cancel button is hidden.
		 */
		public Builder setNegativeButton(int negativeButton,
										 android.content.DialogInterface.OnClickListener listener) {
			this.negativeButton = (String) context.getText(negativeButton);
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButton, android.content.DialogInterface.OnClickListener listener) {
			this.negativeButton = negativeButton;
			this.cancel_btnClickListener = listener;
			return this;
		}

		public TCZoneNameDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final TCZoneNameDialog dialog = new TCZoneNameDialog(context,R.style.mystyle);
			View layout = inflater.inflate(R.layout.tc_zone_name_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
			final TextView tv_tips_num=(TextView) layout.findViewById(R.id.tv_tips_num);
			final EditText ed_name=(EditText)layout.findViewById(R.id.message);
			// A title that is null or only spaces hides the title view and centres the name field,
			// since trim() reduces spaces to an empty string.
			if (title == null || title.trim().length() == 0) {
				ed_name.setGravity(Gravity.CENTER);
				layout.findViewById(R.id.title).setVisibility(View.GONE);
			}
			// With no positive label, the confirm button is removed and the cancel button takes
			// the single-button background so it reads as the only button; the negative branch
			// below mirrors this, and with both labels null both buttons are hidden.
			if (positiveButton != null) {
				((Button) layout.findViewById(R.id.confirm_btn)).setText(positiveButton);
				if (confirm_btnClickListener != null) {
					layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is not closed automatically here: the listener receives
							// this dialog and BUTTON_POSITIVE and must call dismiss() itself to
							// close it.
							confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				} else {
					layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
				layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.single_btn_select);
			}
			if (negativeButton != null) {
				((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeButton);
				if (cancel_btnClickListener != null) {
					layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// As with confirm, the dialog stays open unless the listener dismisses
							// it.
							cancel_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} else {
					layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}

			} else {
				layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
				layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.single_btn_select);
			}
			// Only one content mode applies, in this order: a non-null message, even an empty one,
			// gives the editable field; otherwise a custom contentView replaces rl_message's
			// children; otherwise rl_message is hidden.
			if (message != null) {
				// setFilters replaces any filters the layout set on this field, so the 15-character
				// limit the counter shows is set here with the emoji filter.
				ed_name.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(15)});
				// The text is set before the TextWatcher is attached, so this initial value does
				// not call setMessage; the counter is filled in by hand just below.
				ed_name.setText(message);
				// for tips
				if (message.length() > 0) {
					// Example: message "Kitchen" shows "7/15" and puts the cursor after the final
					// character; an empty message leaves the counter as the layout defines it.
					tv_tips_num.setText(message.length() + "/15");
					ed_name.setSelection(message.length());
				}
				// keep message in sync with the input
				ed_name.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Calls the enclosing Builder's setMessage, which is how getMessage()
						// reflects what the user typed.
						setMessage(String.valueOf(s));
						// for tips
						tv_tips_num.setText(s.length() + "/15");

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						if (s.length() > 15) {

						}
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			} else if (contentView != null) {
				((RelativeLayout) layout.findViewById(R.id.rl_message)).removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.rl_message)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			}

			else {
				layout.findViewById(R.id.rl_message).setVisibility(View.GONE);
			}
			layout.findViewById(R.id.progressBar).setVisibility(showProgress?View.VISIBLE:View.GONE);
			dialog.setContentView(layout);
			return dialog;
		}

	}

	public TCZoneNameDialog(Context context) {
		super(context);
		this.context = context;
	}

	public TCZoneNameDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public Context context;

	/**
	 * Because the override applies to every dismiss path, the keyboard does not stay on screen
	 * after the dialog closes; the null check guards the second getCurrentFocus() call.
	 */
	@Override
	public void dismiss() {
		if (getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		super.dismiss();
	}
}
