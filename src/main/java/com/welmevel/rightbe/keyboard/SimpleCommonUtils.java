/*
 * Supplies the letter keyboard's emoticon panel and the text helpers around it. getCommonAdapter
 * draws one centred TextView per entry of EMOJI, then a delete glyph. Each tap goes to the
 * caller's EmoticonClickListener with the item from getItem and a flag saying whether it was the
 * delete key. The listener can then insert the emoji text or call delClick. Because the emoji are
 * ordinary Unicode, spannableEmoticonFilter only has to set the text.
 */
package com.welmevel.rightbe.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * The emoticons of the letter keyboard: Unicode emoji, shown as text everywhere, plus a delete key.
 */
public class SimpleCommonUtils {
    /**
     * Array order is panel order. The delete key always sits at index EMOJI.length, one past the
     * last emoji, so adding or removing entries moves it with no other change.
     */
    private static final String[] EMOJI = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗",
            "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫",
            "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞",
            "😟", "😤", "😢", "😭", "😦", "😧", "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡",
            "😠", "👍", "👎", "👏", "🙏", "💪", "❤", "💔", "🌹", "🎉", "☀", "🌙", "⭐", "🍵"};

    /** Prepares the letter input: several lines, at most four shown. */
    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        editText.setSingleLine(false);
        editText.setMaxLines(4);
    }

    /** The emoticon panel's items: each emoji, then the delete key (the last item). */
    public static BaseAdapter getCommonAdapter(final Context context, final EmoticonClickListener listener) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra slot for the delete key: the 70 emoji here give 71 items.
                return EMOJI.length + 1;
            }

            @Override
            public Object getItem(int position) {
                // Each call wraps the emoji string in a new EmoticonEntity. The delete position
                // yields null, so listeners must not expect an entity when the delete flag is
                // true.
                return position < EMOJI.length ? new EmoticonEntity(null, EMOJI[position]) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new TextView is built on every call; convertView is not reused.
                TextView view = new TextView(context);
                view.setTextSize(24);
                view.setGravity(android.view.Gravity.CENTER);
                // 8 dp of vertical padding in pixels. On a density-3.0 screen this is 8 * 3.0 = 24
                // px, and the cast drops any fraction.
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                view.setPadding(0, pad, 0, pad);
                // Captured by the click listener below, so each view reports its own role even
                // though all views share one listener shape.
                final boolean isDel = position == EMOJI.length;
                view.setText(isDel ? "⌫" : EMOJI[position]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        if (listener != null) {
                            // getItem is called again here, so the listener gets a fresh entity
                            // for an emoji and null for the delete key. EMOTICON_CLICK_TEXT is
                            // passed for every item.
                            listener.onEmoticonClick(getItem(position), Constants.EMOTICON_CLICK_TEXT, isDel);
                        }
                    }
                });
                return view;
            }
        };
    }

    /** Deletes the character (or emoji) before the cursor. */
    public static void delClick(EditText editText) {
        // Sends a DEL key-down straight to the EditText, so its own key handling removes the text
        // before the cursor, as a backspace would. No key-up is sent.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /** Shows content in the view; emoji are plain text, so nothing else is needed. */
    public static void spannableEmoticonFilter(TextView textView, String content) {
        textView.setText(content);
    }
}
