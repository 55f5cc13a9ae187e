/*
 * Plain holder of view references for a two-sided message row, each side with content, click text,
 * avatar and layout, plus a right-side state image and a name; it has no behavior.
 */
package com.welmevel.rightbe.letter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextMsgViewHolder {

	public TextView left_content;
	public TextView right_content;
	public TextView left_click;
	public TextView right_click;
	public ImageView left_avatar;
	public ImageView right_avatar;
	public ImageView right_state;
	public RelativeLayout left_layout;
	public RelativeLayout right_layout;
	public TextView name;

}
