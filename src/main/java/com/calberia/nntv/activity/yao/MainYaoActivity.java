/*
 * A shake-to-win screen. onResume registers for accelerometer events and rebuilds a SoundPool
 * whose two sounds load on a background thread; onPause releases the pool and unregisters. A shake
 * sets mShaking, vibrates, and runs a frame animation and a shake tween. The tween's start plays
 * whichever sounds are ready, and its end sends a GET for the user's mobile number. A parsed reply
 * opens ShowActivity. The request's onFinished clears mShaking, so each shake leads to at most one
 * request. WeatherInfoTask fetches the same endpoint through WAPI and JsonUtil and opens the same
 * screen.
 */
package com.calberia.nntv.activity.yao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.JsonUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.WAPI;
import com.calberia.nntv.data.DataModule;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainYaoActivity extends Activity implements SensorEventListener {
	AnimationDrawable animation;
	SensorManager mSensorManager;

    private SoundPool mSndPool;
    /**
     * Maps slot 0 (male shake sound) and slot 1 (match sound) to SoundPool sound IDs. It is
     * written by the loader thread and read on the UI thread, so both sides lock on the map
     * itself.
     */
    private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
    /**
     * Gate for shake detection: set when a shake is detected and cleared only when the request
     * finishes. Sensor events in between are ignored.
     */
    private boolean mShaking;

	private RelativeLayout mImgUp;


	private Vibrator mVibrator;

	private final int DURATION_TIME = 600;
	private String username;
	private ImageView mImageView;

	private ImageView mImageView_back;
	@Override                      
	protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangcheng);
		MyUtils.setAndroidNativeLightStatusBar(this, true);
		MyUtils.transparentStatusBar(this);
		Log.d("nntt", DataModule.getInstance().getLoginedUserInfo().toString());
		// The mobile number becomes the last path segment of the shake request URL.
		username = DataModule.getInstance().getLoginedUserInfo().getMobile();
		mImgUp =  (RelativeLayout) findViewById(R.id.slide);
		mImageView = (ImageView) findViewById(R.id.realtabcontent_live);
		// The framelist drawable is read back as an AnimationDrawable, so it must be a
		// frame-animation resource or the cast throws ClassCastException.
		mImageView.setBackgroundResource(R.drawable.framelist);
		// 通过 ImageView 对象拿到背景显示的 AnimationDrawable
		animation = (AnimationDrawable)mImageView.getBackground();

		mImageView_back = (ImageView) findViewById(R.id.myWebView);
		mImageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		

	}

	@Override
	protected void onResume() {

		super.onResume();
		Sensor mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_UI);

		// Runs on every resume because onPause releases the previous pool.
		loadSound();
	}

    /**
     * 释放声音并停止监听传感器
     */
    @Override
    protected void onPause() {
        // After release the old sound IDs are stale. The next loadSound builds a new pool and
        // overwrites keys 0 and 1.
        mSndPool.release();
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

	/** 检测到摇动时振动并开始动画 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType != Sensor.TYPE_ACCELEROMETER) {
			return;
		}

		// The threshold is 17 m/s² on any single axis. Gravity alone gives about 9.8, so a phone
		// at rest does not trigger. Values of (3, 18, 9) trigger through the Y axis.
		if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
				.abs(values[2]) > 17) && !mShaking) {
			// 摇动手机
			mShaking = true;
			// Vibrates for 500 ms.
			mVibrator.vibrate(500);
			startAnim();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

    private void loadSound() {
        // Two simultaneous streams let both sounds play at once, on the system audio stream.
        mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

        // 在后台线程加载声音
        new Thread()
        {
            public void run() {
                int male = mSndPool.load(MainYaoActivity.this, R.raw.shake_sound_male, 1);

                int match = mSndPool.load(MainYaoActivity.this, R.raw.shake_match, 1);
                // The entries appear only after both load calls return. Until then get returns
                // null and onAnimationStart skips playback.
                synchronized (mSoundPoolMap) {
                    mSoundPoolMap.put(0, male);
                    mSoundPoolMap.put(1, match);
                }
            };
        }.start();
    }
	/**
	 * 开始摇动
	 */
	public void startAnim() {
		animation.start();
		// 动画，由res/anim/shake.xml定义
		Animation shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		mImgUp.startAnimation(shakeAnimation);
		shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
                // 动画开始时播放声音

                float ss = 0.2f;
                Integer s0;
                Integer s1;
                synchronized (mSoundPoolMap) {
                    s0 = mSoundPoolMap.get(0);
                    s1 = mSoundPoolMap.get(1);
                }
                if (s0 != null) {
                    mSndPool.play(s0, ss, ss, 0, 0, 0.6f);
                }

                if (s1 != null) {
                    mSndPool.play(s1, ss, ss, 0, 0, 0.6f);
                }
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				 // The network request waits until the shake tween has finished.
				 shakeGetData();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	private void shakeGetData() {
		// The username is concatenated unencoded into the path.
		String url = "https://api.shakeserver.example/api/v1/getnewpoint/"+ username;
		Log.e("请求:", url);
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String Taginfo) {
				Log.e("结果:", Taginfo);
				Gson gson = new Gson();
				//从Json字符串得到一个ShakeBean对象
				ShakeBean obj = gson.fromJson(Taginfo,ShakeBean.class);
				if (obj != null) {
					Intent intent = new Intent(MainYaoActivity.this, ShowActivity.class);
					intent.putExtra("DONE", obj.getDone());
					intent.putExtra("MSG",  obj.getMsg());
					// Concatenation turns the data value into text; a null value becomes the
					// string "null".
					intent.putExtra("DATA", obj.getData()+"");
					MainYaoActivity.this.startActivity(intent);
				}

			}
			@Override
			public void onError(Throwable ex, boolean isOnCallBack) {
				Log.e("onError:", "11111111");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancellation, re-arming shake detection.
				mShaking = false;
			}
		});
	}

	/**
	 * Fetches the same endpoint with a 10000 timeout through WAPI. JsonUtil fills oMap, from which
	 * the keys done, msg and data are read. onPostExecute runs on the UI thread after
	 * doInBackground and forwards those values as extras; a missing key yields a null extra.
	 */
	private class WeatherInfoTask extends AsyncTask<Object, Void, Void> {
		public  Map<String,String> oMap = new HashMap<String,String>();

		@Override
		protected Void doInBackground(Object... params) {
			String poststr= "https://api.shakeserver.example/api/v1/getnewpoint/"+username ;
			String result =WAPI.get_content_from_remote_url(poststr,10000);
			JsonUtil.get_jb_info(result, oMap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			String done= oMap.get("done");
			String msg = oMap.get("msg");
			String data= oMap.get("data");
			Intent intent = new Intent(MainYaoActivity.this, ShowActivity.class);
			intent.putExtra("DONE", done);
			intent.putExtra("MSG", msg);
			intent.putExtra("DATA", data);
			MainYaoActivity.this.startActivity(intent);
		}
	}



	/**
	 * 手机back键退出
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Repeats the unregister from onPause when the activity is destroyed.
		mSensorManager.unregisterListener(this);
	}
}
