/*
 * A compound view that inflates the textview_withpoint layout into itself and keeps its text label
 * and notice dot, with helpers to set the text, set the colour and toggle the dot.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.R;

public class TextViewWithPoint extends RelativeLayout {
    
    private Context context;
    
    public TextView tv_content;
    public TextView tv_notice;

    public TextViewWithPoint(Context context) {
        super(context);
        this.context = context;
        setupView();
        
	}


	public TextViewWithPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        setupView();
	}
	
	/**
	 * Both constructors call this, so tv_content and tv_notice are set whichever constructor
	 * builds the view.
	 */
	private void setupView(){

	    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.inflate(R.layout.textview_withpoint,this);
	    
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
	}
	
	public void setText(String text){
		tv_content.setText(text);
	}
	
	public void setTextColor(int color){
		tv_content.setTextColor(color);
	}
	
	/**
	 * A hidden dot becomes INVISIBLE rather than GONE, so it keeps its space and the label does
	 * not shift.
	 */
	public void setRedPoint(boolean show){
		if(show)
			tv_notice.setVisibility(View.VISIBLE);
		else
			tv_notice.setVisibility(View.INVISIBLE);
	}

}
