/*
 * Watches an EditText's changes and removes newly typed characters that containsEmoji flags,
 * showing a short toast. Only onTextChanged does any work, and it edits the received text in
 * place.
 */
package com.dravilor.android.story;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText监听输入emoji表情过滤器
 */
public class EmojiInputWatcher implements TextWatcher {
    private Context context;
    public EmojiInputWatcher(Context context) {
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs only when the text grew. The check covers start+before up to start+count; for
        // example, start 3, before 1 and count 4 checks indices 4 to 6.
        if (count - before >= 1) {
            int startIndex = start + before;
            int endIndex = start + count;
            CharSequence sub = text.subSequence(startIndex, endIndex);
            boolean isEmoji = containsEmoji(sub.toString());
            // The text is cast to SpannableStringBuilder, so the editor's content must be that
            // type for the deletion to work.
            if (isEmoji) {
                Toast.makeText(context,"输入不支持表情",Toast.LENGTH_SHORT).show();
                ((SpannableStringBuilder) text).delete(startIndex, endIndex);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private boolean containsEmoji(String source) {
        Pattern emoji = Pattern.compile("", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }

}
