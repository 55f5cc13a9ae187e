/*
 * Holds one TextView reference for a time row and has no logic.
 */
package com.welmevel.rightbe.letter.holder;

import android.widget.TextView;

public class TimeMsgViewHolder {
    public TextView time;

}
