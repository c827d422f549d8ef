/*
 * Runs a shake-to-earn screen: an accelerometer listener detects a hard shake, then vibrates,
 * plays a frame animation and a shake animation, and plays two preloaded sounds as the shake
 * animation starts. When that animation ends, a background task fetches the result for the stored
 * nickname and parses it into a map, and onPostExecute opens ShowActivity with it. mShaking is set
 * on a detected shake and cleared only in onPostExecute, so one shake leads to one request until
 * its result arrives. The sound pool is released in onPause and rebuilt in onResume.
 */
package com.calberia.nntv.activity.shake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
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

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.litepal.util.JsonUtil;
import org.litepal.util.WAPI;

@SuppressLint("UseSparseArrays") public class MainActivity extends Activity implements SensorEventListener{  

	private RelativeLayout mImgUp;//上面这张图  
    SensorManager mSensorManager; //重力感应器自带类  
    private SoundPool mSndPool; //声效池  
    private Vibrator mVibrator;//震动类  
    private ImageView mImageView,mImageView_back;
    private final int DURATION_TIME = 600;
	AnimationDrawable animation;
	/**
	 * Maps slot 0 and slot 1 to the sound IDs returned by SoundPool.load. It is filled on the
	 * loader thread and read in the animation callback, so both sides lock on this map.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();  
    private String username;
    /**
     * Set in onPause after the pool is released, so onResume knows to build a new one; it starts
     * false because onCreate loads the sounds directly.
     */
    private boolean mSndReleased;
    /**
     * True from a detected shake until the request's result is handled, so readings over the
     * threshold are ignored in the meantime.
     */
    private boolean mShaking;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the title  
		setContentView(R.layout.activity_shake_main);  
		Log.e("oncreate", "111111111111111111");
		username = PreferencesUtil.getNickName(MainActivity.this);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);  
		mImageView = (ImageView) findViewById(R.id.q);
		mImageView.setBackgroundResource(R.drawable.framelist);
		animation = (AnimationDrawable) mImageView.getBackground();

		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent in = new Intent(MainActivity.this, ShakenumActivity.class);
				startActivity(in);
			}
		});

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);  
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  

		int sensorType = Sensor.TYPE_ACCELEROMETER;
		Sensor mSensor = mSensorManager.getDefaultSensor(sensorType);
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
		//初始化声效池  
		loadSound();  
	}  
	
	protected void onResume(){
		super.onResume();
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		if (mSndReleased) {
			mSndReleased = false;
			loadSound();
		}
	}
	protected void onPause() {  
		Log.e("onPause", "3333333333333333");
		// 释放soundPool资源  
		mSndPool.release();  
		mSndReleased = true;
		mSensorManager.unregisterListener(this);  
		super.onPause();  
	}  

	@Override  
	public void onAccuracyChanged(Sensor sensor, int accuracy) {  

	}  

	@Override  
	public void onSensorChanged(SensorEvent event) {  
		// 传感器信息改变时执行该方法  
		int sensorType = event.sensor.getType();  
		float[] values = event.values;  
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {  
			//任一轴加速度超过阈值即视为摇晃
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math  
					.abs(values[2]) > 17) && !mShaking) {  
				//摇动手机后，再伴随震动提示~~  
				mShaking = true;
				mVibrator.vibrate(500);  
				startAnim();  
			}  

		}  
	}  

	protected void onDestroy() {  
		super.onDestroy();  
		Log.e("onDestory", "666666666666666");
		mSensorManager.unregisterListener(this);  
	}  

	private void loadSound() {  
		// At most two streams play at once, matching the two clips played together in
		// onAnimationStart.
		mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);  
		new Thread() {  
			public void run() {  
				// Loading runs off the main thread, and the IDs are published to the map only
				// after both loads return.
				int male = mSndPool.load(MainActivity.this, R.raw.shake_sound_male, 1);
				int match = mSndPool.load(MainActivity.this, R.raw.shake_match, 1);
				synchronized (mSoundPoolMap) {
					mSoundPoolMap.put(0, male);
					mSoundPoolMap.put(1, match);
				}
			}  
		}.start();  
	}  

	/** 
	 * 开始摇一摇动画，动画结束后请求积分
	 */
	public void startAnim(){
		animation.start();

		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		mImgUp.startAnimation(shakeAnim);  
		shakeAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Integer s0;
				Integer s1;
				synchronized (mSoundPoolMap) {
					s0 = mSoundPoolMap.get(0);
					s1 = mSoundPoolMap.get(1);
				}
				// A slot is still null if the loader thread has not finished, and that sound is
				// then skipped for this shake. Both clips play at volume 0.2 on each side, with no
				// loop, at rate 0.6.
				if (s0 != null) {
					mSndPool.play(s0, 0.2f, 0.2f, 0, 0, 0.6f);
				}
				if (s1 != null) {
					mSndPool.play(s1, 0.2f, 0.2f, 0, 0, 0.6f);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The request waits for the shake animation to finish, so the result screen
				// appears after the visual effect.
				new WeatherInfoTask().execute();
			}

		});

	}  

	@Override
	public void onBackPressed() {
		finish();
		Intent in = new Intent(MainActivity.this, ShakenumActivity.class);
		startActivity(in);
		super.onBackPressed();
	}

	//网络请求，去得到返回的东西     
	private class WeatherInfoTask extends AsyncTask<Object, Void, Void> {  
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background step returns.
		 */
		Map<String, String> oMap = new HashMap<String, String>();  

		@Override  
		protected Void doInBackground(Object... params) {  
			String url = "http://rps.example/api/v1/getnewpoint/" + Uri.encode(username);  
			String strJson = WAPI.get_content_from_remote_url(url,  
					10000);  
			JsonUtil.get_jb_info(strJson, oMap);  
			return null;  
		}  

		//执行完doInBackgroud方法中的内容，就会将值带到这里来，给我们一些操作，或者说拿到值的操作  
		@Override  
		protected void onPostExecute(Void result) {
			// Shake detection reopens only here, once the result is in.
			mShaking = false;
			String down = oMap.get("done");
			String temp = oMap.get("msg");
			String data = oMap.get("data");
			Log.e("done+msg+data", down+temp+data);
			// A key missing from the parsed map gives a null extra, and ShowActivity treats a null
			// DONE as a miss.
			Intent in = new Intent(MainActivity.this, ShowActivity.class);
			in.putExtra("DONE", down);
			in.putExtra("MSG", temp);
			in.putExtra("DATA", data);
			startActivity(in);
		}  
	}  
}
