/*
 * Plays an endless frame animation on a single ImageView inflated from a layout. show() stops any
 * running animation and then starts a worker thread, and dismiss() interrupts that thread. The
 * thread sends frame numbers 1 to 13 to a Handler, which swaps the image for each number. The
 * image only changes inside the Handler, never on the worker thread.
 */
package com.sytevo.children.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytevo.children.R;

/**
 *  进度条view
 *
 */
public class LoadingView extends RelativeLayout {
	Context mContext;
	
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mRLayout;
	private ImageView mDot01Iv;  //小球
	/**
	 * Holds the worker that drives the frames. It is null while nothing is running and is replaced
	 * on each show().
	 */
	private Thread mAnimThread;
	
	public LoadingView(Context context) {
		this(context, null);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns the root passed in, so mRLayout refers to this
		// LoadingView itself.
		mRLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.view_loading, this, true);
		mDot01Iv = (ImageView) mRLayout.findViewById(R.id.view_loading_iv);
	}
	
	public void show(){
		// Stopping the old thread first stops a second show() from leaving two threads sending
		// interleaved frames.
		dismiss();
		playAnimation();
	}
	public void dismiss(){
		if (mAnimThread != null) {
			// The interrupt makes the thread's current or next sleep throw, so run() returns.
			mAnimThread.interrupt();
			mAnimThread = null;
		}
	}
    //播放动画
    private void playAnimation() {
 
    	mAnimThread = new Thread() {
			public void run() {
				while (true) {
					// Thirteen frames at 200 ms each give one full cycle of 2.6 seconds.
					for (int i = 1; i <= 13; i++) {
						mHandler.sendEmptyMessage(i);
						
					    try {
					    	sleep(200);
					    } catch (InterruptedException e) {	
						    // interrupted by dismiss(): stop the animation
						    return;
					    }
					}
				}
	
			};
		};
		mAnimThread.start();
		
    }
    
    /**
     * A Handler built without a Looper binds to the thread that creates the view, normally the UI
     * thread, so the drawable changes run there.
     */
    Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case 1:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup2));
    			break;
    		case 2:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup3));
    			break;
    		case 3:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup4));
    			break;
    		case 4:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup5));
    			break;
    		case 5:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup6));
    			break;
    		case 6:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup7));
    			break;
    		case 7:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup8));
    			break;
    		case 8:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup9));
    			break;
    		case 9:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup10));
    			break;
    		case 10:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup11));
    			break;
    		case 11:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup12));
    			break;
    		case 12:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup13));
    			break;
    		// Frame 13 shows growup1, which closes the cycle.
    		case 13:
    			mDot01Iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.growup1));
    			break;
    		}
    		
    	};
    };
}
