/*
 * Builds itself from the common_emoticons_keyboard layout and keeps one panel, funcPanel, shared
 * by two contents: the emoticon grid and a single added function view. shownFunc records which
 * content is up. toggle switches or closes it, and closePanel and reset close it. Focus on the
 * input, the back key and the two buttons all route through these methods. Listeners hear
 * OnFuncPop on each open or switch, and OnFuncClose only when a visible panel closes.
 */
package com.welmevel.rightbe.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmevel.rightbe.R;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * The letter keyboard bar: voice button, text input, emoticon and "+" buttons, send button, and
 * below them a panel that shows the emoticons or the added function view. Opening and closing the
 * panel is reported to the OnFuncKeyBoardListeners.
 */
public class LjxEmoticonsKeyBoard extends LinearLayout {
    /**
     * Values of shownFunc; -1 marks no content shown.
     */
    private static final int FUNC_EMOTICON = 0;
    private static final int FUNC_APPS = 1;

    private final EmoticonsEditText etChat;
    private final Button btnSend;
    private final ImageView btnVoice;
    private final FrameLayout funcPanel;
    private final GridView emoticonGrid;
    private View funcView;
    /**
     * -1 while closed; toggle compares it to the requested content, so a second tap on the same
     * button closes the panel.
     */
    private int shownFunc = -1;
    /**
     * Added and never removed; each listener hears every pop and close, in the order added.
     */
    private final List<FuncLayout.OnFuncKeyBoardListener> listeners = new ArrayList<>();

    public LjxEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout must hold the ek_ views below with these types, else the casts or the first
        // listener call fail here at construction.
        inflate(context, R.layout.common_emoticons_keyboard, this);
        etChat = (EmoticonsEditText) findViewById(R.id.ek_et_chat);
        btnSend = (Button) findViewById(R.id.ek_btn_send);
        btnVoice = (ImageView) findViewById(R.id.ek_btn_voice);
        funcPanel = (FrameLayout) findViewById(R.id.ek_func_panel);
        emoticonGrid = (GridView) findViewById(R.id.ek_emoticon_grid);
        findViewById(R.id.ek_btn_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(FUNC_EMOTICON);
            }
        });
        findViewById(R.id.ek_btn_multimedia).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(FUNC_APPS);
            }
        });
        // Gaining focus on the input closes an open panel.
        etChat.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) closePanel();
            }
        });
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public ImageView getBtnVoice() {
        return btnVoice;
    }

    /** The emoticons (see SimpleCommonUtils.getCommonAdapter). */
    public void setAdapter(BaseAdapter adapter) {
        emoticonGrid.setAdapter(adapter);
    }

    /** The view of the "+" button's panel. */
    public void addFuncView(View view) {
        // Only the last view passed is kept for toggle to show or hide.
        funcView = view;
        // Starts hidden, so the panel shows nothing extra until the "+" content is chosen.
        view.setVisibility(GONE);
        funcPanel.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    /** Closes the panel and the soft keyboard. */
    public void reset() {
        hideSoftInput();
        closePanel();
    }

    /** Back closes an open panel; true when it did. */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        // Acts only on the down event of back with the panel showing; otherwise it returns false
        // so the caller can handle the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && funcPanel.getVisibility() == VISIBLE) {
            reset();
            return true;
        }
        return false;
    }

    private void toggle(int func) {
        // A tap on the other button switches content directly, firing a new pop without a close.
        if (shownFunc == func) {
            closePanel();
            return;
        }
        // The soft keyboard is hidden before the panel shows, so the two are not both up.
        hideSoftInput();
        shownFunc = func;
        emoticonGrid.setVisibility(func == FUNC_EMOTICON ? VISIBLE : GONE);
        // With no function view, the "+" choice shows an empty panel.
        if (funcView != null) funcView.setVisibility(func == FUNC_APPS ? VISIBLE : GONE);
        funcPanel.setVisibility(VISIBLE);
        // Reports the declared layout height, not the measured one: a fixed height arrives in px,
        // MATCH_PARENT as -1 and WRAP_CONTENT as -2.
        int height = funcPanel.getLayoutParams().height;
        for (FuncLayout.OnFuncKeyBoardListener listener : listeners) listener.OnFuncPop(height);
    }

    private void closePanel() {
        // When already hidden there is no state change and no close event, so repeated focus or
        // reset calls fire nothing extra.
        if (funcPanel.getVisibility() != VISIBLE) return;
        shownFunc = -1;
        funcPanel.setVisibility(GONE);
        for (FuncLayout.OnFuncKeyBoardListener listener : listeners) listener.OnFuncClose();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the InputMethodManager is absent, the keyboard is left as it is.
        if (imm != null) imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
    }
}
