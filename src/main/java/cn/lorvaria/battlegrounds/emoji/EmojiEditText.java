/*
 * An EditText that writes an emoji's text code at the caret or over the current selection. It
 * deletes by dispatching a synthetic soft-keyboard Delete key, so deletion goes through the view's
 * own key handling.
 */
package cn.lorvaria.battlegrounds.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.lorvaria.battlegrounds.data.EmojiData;

import java.util.regex.Pattern;

/**
 * 能显示表情的EditText
 */
public class EmojiEditText extends EditText {
	public static final Pattern EMOJI = Pattern.compile("\\[[\u4e00-\u9fa5]+\\]");

	public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiEditText(Context context) {
		super(context);
	}

	public void insertEmoji(EmojiData emoji) {
		if (null == emoji) return;
		int index = getSelectionStart();
		int end = getSelectionEnd();
		String code = emoji.getCode();
		// A negative start means there is no selection, so the code is appended at the end. Min
		// and max order the bounds because a backwards selection has start after end; for example,
		// start 7 and end 3 replaces the range 3 to 7.
		if (index < 0) {
			append(code);
		} else {
			Editable editable = getText();
			editable.replace(Math.min(index, end), Math.max(index, end), code, 0, code.length());
		}
	}

	public void delete() {
		// Only a key-down event is sent, flagged as coming from the soft keyboard.
		KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		dispatchKeyEvent(event);
	}
}
