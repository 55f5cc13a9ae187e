/*
 * Shows toasts. showShortToast builds a black-backed text view, replaces any earlier toast, and
 * schedules hideRunnable to cancel the new toast after 1000 ms. The show overloads make plain long
 * toasts from text or a resource id.
 */
package com.welmevel.rightbe.common.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	
	private static Toast mToast;
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class, so
	 * hideRunnable runs on that thread.
	 */
	private static Handler mHandler=new Handler();
	/**
	 * Cancels and clears the shared toast. showShortToast removes it before replacing mToast, so
	 * an old callback cannot cancel the newer toast early.
	 */
	private static Runnable hideRunnable=new Runnable(){
		@Override
		public void run(){
			if(mToast!=null){
				mToast.cancel();
				mToast=null;
			}
		}
	};

	public static void showShortToast(Context mContext,String mString){
		TextView tv=new TextView(mContext);
		tv.setText(mString);
		tv.setBackgroundColor(0xff000000);
		tv.setPadding(10, 10, 10, 10);
		
		if(mToast!=null){
			// The live toast is cancelled at once and its pending cancel dropped, so a fresh
			// toast below carries the new text.
			mHandler.removeCallbacks(hideRunnable);
			mToast.cancel();
		}
		mToast=new Toast(mContext);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.BOTTOM, 0, 150);
		mToast.setView(tv);
		// The cancel is scheduled before show(), so 1000 ms after this call the toast is cancelled
		// unless a later call removes the callback first.
		mHandler.postDelayed(hideRunnable,1000);
		mToast.show();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
}
