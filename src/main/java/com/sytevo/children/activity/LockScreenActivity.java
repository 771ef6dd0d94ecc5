/*
 * Full-screen lock view showing a clock, the date with its weekday, and one of three preset themes
 * picked at random. A background TimeThread posts message 1 every second, and the main-thread
 * handler formats the current time and date into the text views. The thread runs from onCreate
 * until onDestroy interrupts it. The activity registers itself with OperateActivity so other
 * screens can close it, and the back key finishes it.
 */
package com.sytevo.children.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevo.children.R;
import com.sytevo.children.util.OperateActivity;
import com.sytevo.children.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LockScreenActivity extends Activity {
    private RelativeLayout lock_rlayout;
    private TextView text_time, text_date, text_desc;
    private ImageView img_font, img_pic;
    private List<lockPicInfo> lockpicinfos;
    private TimeThread timeThread;
    /**
     * Created on the main thread while the activity is constructed, so views are touched only here
     * and never from TimeThread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    long sysTime = System.currentTimeMillis();
                    CharSequence sysTimeStr;
                    // API 17 and below get the kk pattern, newer releases HH; the date line is
                    // yyyy-MM-dd, a tab, and the weekday text from Tools.displayWeek.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        sysTimeStr = DateFormat.format("kk:mm", sysTime);
                    } else {
                        sysTimeStr = DateFormat.format("HH:mm", sysTime);
                    }
                    text_time.setText(sysTimeStr);
                    CharSequence sysDateStr = DateFormat.format("yyyy-MM-dd", sysTime);
                    String week = Tools.displayWeek(sysTime);
                    text_date.setText(sysDateStr + "\t" + week);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen);
        // Registered in both lists OperateActivity keeps, so either of its close calls ends this
        // screen.
        OperateActivity.getInstance().add_mian_process_Activity(this);
        OperateActivity.getInstance().addActivity(this);

        initData();

        lock_rlayout = (RelativeLayout) findViewById(R.id.lock_rlayout);
        text_time = (TextView) findViewById(R.id.text_time);
        text_date = (TextView) findViewById(R.id.text_date);
        text_desc = (TextView) findViewById(R.id.text_desc);
        img_font = (ImageView) findViewById(R.id.img_font);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        // Needs the theme list from initData and the views found above; called earlier it would
        // find no list or null views.
        randomUseBg();
        timeThread = new TimeThread();
        timeThread.start();
    }

    @Override
    protected void onDestroy() {
        timeThread.interrupt();
        super.onDestroy();
    }

    /**
     * Each theme pairs a hex background color, which Color.parseColor must accept, with a text-art
     * drawable and a picture drawable.
     */
    private void initData() {
        lockpicinfos = new ArrayList<lockPicInfo>();

        lockPicInfo lpinfo = new lockPicInfo();
        lpinfo.lockfonts = R.drawable.lockfonts_1;
        lpinfo.lockpics = R.drawable.lockpics_1;
        lpinfo.colorstr = "#c6faf6";
        lockpicinfos.add(lpinfo);

        lockPicInfo lpinfo1 = new lockPicInfo();
        lpinfo1.lockfonts = R.drawable.lockfonts_2;
        lpinfo1.lockpics = R.drawable.lockpics_2;
        lpinfo1.colorstr = "#fa987f";
        lockpicinfos.add(lpinfo1);

        lockPicInfo lpinfo2 = new lockPicInfo();
        lpinfo2.lockfonts = R.drawable.lockfonts_3;
        lpinfo2.lockpics = R.drawable.lockpics_3;
        lpinfo2.colorstr = "#b6ecde";
        lockpicinfos.add(lpinfo2);
    }

    private void randomUseBg() {
        if (lockpicinfos != null && lockpicinfos.size() > 0) {
            int size = lockpicinfos.size();
            Random random = new Random();
            // nextInt(size) returns 0 to size-1, so with three themes index is 0, 1 or 2, each
            // equally likely.
            int index = random.nextInt(size);
            lockPicInfo lpinfo = lockpicinfos.get(index);
            lock_rlayout.setBackgroundColor(Color.parseColor(lpinfo.colorstr));
            img_font.setImageResource(lpinfo.lockfonts);
            img_pic.setImageResource(lpinfo.lockpics);
        }
    }

    private class lockPicInfo {
        public String colorstr;
        public int lockfonts, lockpics;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of back is consumed; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class TimeThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    // Sleeping before sending means the first update arrives about one second
                    // after start; until then the clock views show the layout's initial text.
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1; //消息(一个整型值)
                    mHandler.sendMessage(msg);// 每隔一秒发送一个msg给mHandler
                } catch (InterruptedException e) {
                    return; // interrupted by onDestroy(): stop the clock
                }
            }
        }

    }
}
