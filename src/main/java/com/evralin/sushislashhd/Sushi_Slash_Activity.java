/*
 * Hosts a full-screen portrait game that swaps between welcome, option, set-selection,
 * level-progress and game views. Each view is built fresh and made the content view by a to...View
 * method. View changes are requested as message codes 1 to 8 handled in handleMessage, and the
 * back key either acts on the current view or posts one of those codes. onCreate works out screen
 * scale factors, loads per-set Record objects from config and preferences, and sets up sound and
 * the ad banner. It also counts launches to pick prompt dialogs, and Records are written back by
 * save on pause and before exit.
 */
package com.evralin.sushislashhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;

public class Sushi_Slash_Activity extends Activity implements Handler.Callback {

	/**
	 * Reference layout sizes; Big_X_factor and Small_X_factor are the real screen width divided by
	 * these widths.
	 */
	public static final float Big_Standard_Width = 800;
	public static final float HD_FACTOR = 2.5f;
	public static final float Big_Standard_Height = 1200;

	public static final float Small_Standard_Width = 320;

	public static final float Small_Standard_Height = 480;

	public static final int Max_Ball_Num = 20;

	private PowerManager.WakeLock wakeLock;
	public Line line;

	public float m_screenHeight;
	public float ScreenHeight;
	public float ScreenWidth;

	public float Big_Y_factor;

	public float Big_X_factor;

	public float Small_Y_factor;

	public float Small_X_factor;

	/**
	 * Filled in onCreate with three points at (-100, -100, 0), outside the visible area.
	 */
	public Point[] point = new Point[3];

	double stop_x = 0;
	double stop_y = 0;
	boolean is_cut = false;
	boolean is_move = false;


	GameView m_gameview;
	public WelcomeView m_welcome;
	public OptionView m_optionView;
	public SelectView m_selectview;
	public ProcessView m_processView;


	public int Select_pages;


	SharedPreferences records;
	
	private DisplayMetrics dm = new DisplayMetrics();
	public int currentSet;
	
	public View current;

	public MediaPlayer mMediaPlayer;

	static AdMgr adMgr;

	MyConfig myconfig;
	boolean isOnPaused;

	Handler myHandler;

	TelephonyManager manager;

	/**
	 * Replaced in onCreate with 30 or 60 depending on screen width, so 20 is only the value before
	 * onCreate runs.
	 */
	public int move_num = 20;

	/**
	 * One slot per set 1 to 4; a slot stays null when the config has no level count for that set,
	 * and save skips null slots.
	 */
	Record[] rec = new Record[4];
	boolean chage_scale;
	boolean Create_me;


	SoundPool soundPool;
	HashMap<Integer, Integer> soundPoolMap;
	float scale = 1;
	SharedPreferences sp_music;

	SharedPreferences sp_sound;

	/**
	 * Codes 2 and 4 both open the welcome view without jump, and code 7 opens it with jump; any
	 * other unknown code returns false so the Handler treats it as unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		

		switch (msg.what) {
		case 1:
			toOptionView();
			break;
		case 2:
			toWelcomeView(false);
			break;
		case 3:
			toSelectView();
			break;
		case 4:
			toWelcomeView(false);
			break;
		case 5:
			// Stops both game threads through setFlag(false) and drops the game view before the
			// progress view replaces it.
			if(m_gameview != null){
				m_gameview.thread.setFlag(false);
				m_gameview.moveThread.setFlag(false);
				m_gameview = null;
			}
			toProcessView();
			break;
		case 6:
			// toGameView builds a new GameView, so its timer is started only after the view
			// exists.
			toGameView();
			m_gameview.timer.start();
			break;
		case 7:
			toWelcomeView(true);
			break;
		case 8:
			showMoreLevelsDialog();
			break;
		default:
			return false;
		}
		return true;
	}


	public void onAttachedToWindow() {		

	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		
		this.acquireWakeLock();	
		Create_me = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before any content view is set, which first happens in
		// toWelcomeView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		chage_scale = false;

		ScreenWidth = dm.widthPixels;
		ScreenHeight = dm.heightPixels;
		// Example: a 720-pixel-wide screen gives scale 1.5; widths of 480 or less keep scale 1.
		if(ScreenWidth > 480){
			scale = ScreenWidth/480;
		} 

		// Y factors copy X factors so drawings keep their aspect ratio; for width 720, Big factor
		// is 0.9 and Small factor is 2.25.
		Big_X_factor = ScreenWidth / Big_Standard_Width;
		Big_Y_factor = Big_X_factor;

		Small_X_factor = ScreenWidth / Small_Standard_Width;
		Small_Y_factor = Small_X_factor;

		currentSet = 0;
		myconfig = new MyConfig(this , "Config.txt");		
		for(int i = 0; i < 4; i++){
			// Config keys "s1" to "s4" hold each set's level count; -1 means the set is absent and
			// its slot stays null.
			int lvs = myconfig.getInt("s" + (i + 1), -1);
			if(lvs!=-1){
				rec[i] = new Record(lvs,i + 1);
			}
		}


		// Passing 40 levels of set 2 unlocks set 3, when the config has both sets.
		if(rec[1] != null && rec[2] != null && rec[1].passLevel >= 40 && WelcomeView.boxState[2] == 0){
			WelcomeView.boxState[2] = 1;
			rec[2].passLevel = 1;
		}

		// Screens 320 pixels wide or narrower get 30, wider ones 60.
		if(ScreenWidth <= Small_Standard_Width){		
			move_num = 30;
		} else {
			move_num = 60;		
		}

		is_cut = false;

		point[0] = new Point(-100, -100,0);

		point[1] = new Point(-100, -100,0);

		point[2] = new Point(-100, -100,0);

		initSounds();
		
		// Both preferences come from the same activity-private file; Music and Sound default to
		// true when never stored.
		sp_music = getPreferences(Context.MODE_PRIVATE);
		isMusic = sp_music.getBoolean("Music", true);
		
		sp_sound = getPreferences(Context.MODE_PRIVATE);
		isSound = sp_music.getBoolean("Sound", true);
		

		if (isMusic) {
			try {
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
					mMediaPlayer.setLooping(true); // 循环播放
				}
			} catch (Exception e) {
			}
		}

		// The Handler is created on the main thread in onCreate, so queued view switches run on
		// that thread through handleMessage.
		myHandler = new Handler(this);
		toWelcomeView(false);
		
		// adMgr is static, but its banner belongs to this activity's window, so an activity that
		// is created again in the same process builds its own.
		adMgr = new AdMgr(this);
		adMgr.initAdViewByCode();
	

		
		InternalDBAdapter dbHelper = new InternalDBAdapter(this);
		dbHelper.open();

		// The count is read before this launch's increment and stops growing at 31, so the rate
		// dialog shows when the stored count is 4, 12 or 30, and the promotion only on the first
		// three counts on screens under 1000 pixels tall.
		int count = dbHelper.getCount();
		if(count < 31) dbHelper.countPlus();
		dbHelper.close();
		if(count == 4 || count == 12 || count == 30) showRateDialog();
		if(count < 3 && ScreenHeight < 1000) showSDPromoteDialog();
	}
	
	public void initSounds() {
		  // At most four samples play at once on the music stream; id 1 is the only sample
		  // registered here.
		  soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		  soundPoolMap = new HashMap<Integer, Integer>();
		  soundPoolMap.put(1, soundPool.load(this, R.raw.kaka, 1));

		 }
		  //2、在需要播放音效soundPool.play()的时候播放，代码如下：
		 public void playSound(int sound, int loop) { //sound指第几个声音，loop是播放的次数-1，“0”就是播放一次
		  AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		  float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		  //返回当前AudioManager对象的最大音乐音量
		  float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		  // Playback volume follows the music stream level, for example 6 of 15 gives 0.4 on both
		  // channels.
		  float volume = streamVolumeCurrent/streamVolumeMax;
		  soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
		 }


	protected void onDestroy() {		
		
		
		super.onDestroy();
	}
	
	protected void onStop() {	

		super.onStop();
	}

	public void toGameView(){

		m_processView = null;
		// current is set to the game view so onKeyDown routes back presses to the pause logic.
		current = m_gameview = new GameView(this);		
		setContentView(m_gameview);
		adMgr.showAd();
		
	}

	public void toProcessView() {

        // References to earlier views are cleared so only the new view stays held.
        m_welcome = null;	
		m_optionView = null;
		m_selectview = null;
		m_processView = new ProcessView(this);	
		setContentView(m_processView);	
		adMgr.showAd();
		current = m_processView;
	}

	public void toOptionView(){
		m_optionView = new OptionView(this);
		current = m_optionView;
		setContentView(m_optionView);
		adMgr.showAd();
	}

	public void toWelcomeView(boolean isJump){
		m_optionView = null;
		m_selectview = null;

		// The jump flag is true only for message code 7, sent when back is pressed on the select
		// view.
		m_welcome = new WelcomeView(this);
		m_welcome.setJump(isJump);
		current = m_welcome;
		setContentView(m_welcome);
	}
	
	public void toSelectView(){
		// All old view references are cleared and a collection is requested before the new select
		// view is allocated.
		current = null;

		m_welcome = null;	
		m_selectview = null;
		m_gameview = null;
		System.gc();
		
		m_selectview = new SelectView(this);
		setContentView(m_selectview);
		current = m_selectview;		
	}
	
	/**
	 * Releasing the wake lock here pairs with acquiring it in onCreate and onResume; progress is
	 * saved on every pause.
	 */
	protected void onPause() {
		super.onPause();
		isOnPaused = true;
		this.releaseWakeLock();
		if (mMediaPlayer != null && this.mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		
		save();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// In the game, back toggles pause: one press sets Pause with the pause menu and
			// freezes the timer; the next sets Wait, resets start_time and resumes the timer.
			if (current == m_gameview) {

				// From the ok state the final menu is set first, but when fPause is still false
				// the block below then switches to the pause menu.
				if (m_gameview.State == GameView.ok) {
					m_gameview.State = GameView.Pause;
					m_gameview.menu.setMode(Menu.MODE_FINAL_MENU);
				}

				if (!m_gameview.fPause) {
					m_gameview.fPause = true;
					m_gameview.State = GameView.Pause;
					m_gameview.menu.setMode(Menu.MODE_PAUSE_MENU);
					m_gameview.timer.puase();
				} else {
					m_gameview.State = GameView.Wait;
					m_gameview.start_time = System.currentTimeMillis();
					m_gameview.fPause = false;
					m_gameview.timer.resume();
				}
				return true;
			} else if (current == m_selectview) {
				myHandler.sendEmptyMessage(7);
				return true;
			} else if (current == m_welcome) {
				// 按back键，如已弹出退出提示则关闭提示，否则退出程序
				if (m_welcome.state == WelcomeView.STATE_SET_SELECTION) {
					// While the back animation is still running, the press falls through to the
					// default key handling.
					if (m_welcome.backAniCount == 0) {
						m_welcome.state = WelcomeView.STATE_WELCOME;
						return true;
					} else
						break;
				} else {
					// Progress is saved before System.exit, because onPause may not run once the
					// process ends.
					save();
					System.exit(0);
				}
				break;
			} else if (current == m_optionView) {
				myHandler.sendEmptyMessage(2);
				return true;
			} 
			
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();

		this.isOnPaused = false;
		this.acquireWakeLock();
			
		if (isMusic) {
			try {
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
					mMediaPlayer.setLooping(true); // 循环播放
				}
			} catch (Exception e) {
			}
		}
	}

	private void acquireWakeLock() {
		// Only one lock is held at a time; releaseWakeLock nulls the field so the next acquire
		// creates a new lock.
		if (this.wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			this.wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass()
							.getCanonicalName());
			this.wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (this.wakeLock != null && this.wakeLock.isHeld()) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}

	void showRateDialog()
	{
		new AlertDialog.Builder(this)
        .setTitle(R.string.dearuser_title)
        .setMessage(R.string.dearuser_content)
        .setPositiveButton(R.string.dearuser_OK, new DialogInterface.OnClickListener() {
         @Override
        public void onClick(DialogInterface arg0, int arg1) {
             // Opens the app page whose address comes from a string resource, through any activity
             // that handles ACTION_VIEW.
             Uri uri = Uri.parse(getResources().getString(R.string.dearuser_appurl));  
             startActivity(new Intent(Intent.ACTION_VIEW, uri));				
          }})
        .setNegativeButton(R.string.dearuser_skip, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface arg0, int arg1) {				
            	arg0.dismiss();	
          }})
        .create()		
        .show();
		
	}
	
	void showMoreLevelsDialog()
	{
		new AlertDialog.Builder(this)
        .setTitle(R.string.dearuser_title)
        .setMessage(R.string.dearuser_morestage)
        .setPositiveButton(R.string.dearuser_OK, new DialogInterface.OnClickListener() {
         @Override
        public void onClick(DialogInterface arg0, int arg1) {		
        	arg0.dismiss();	
          }})
        .create()		
        .show();		
	}
	
	void showSDPromoteDialog()
	{
		new AlertDialog.Builder(this)
        .setTitle(R.string.dearuser_title)
        .setMessage(R.string.dearuser_normalversion)
        .setPositiveButton(R.string.dearuser_OK, new DialogInterface.OnClickListener() {
         @Override
        public void onClick(DialogInterface arg0, int arg1) {
             Uri uri = Uri.parse(getResources().getString(R.string.dearuser_normalurl));  
             startActivity(new Intent(Intent.ACTION_VIEW, uri));				
          }})
        .setNegativeButton(R.string.dearuser_skip, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface arg0, int arg1) {				
            	arg0.dismiss();	
          }})
        .create()		
        .show();		
	}
	
	// 存档
	public void save()
	{
		// Only pass levels are written here; scores are committed one at a time by saveScore.
		for (Record record : rec) {
			if (record == null) continue;
			record.saveAllProperties();
		}
	}

	// 纪录，记录游戏进度、成绩
	class Record {
		public int totalLevel; // 难度下的关数
		public int currentLevel = 1; // 现在进行到的关
		public int[] score; // 成绩为整数
		public int setNumber; // 难度（从1到4）
		public int passLevel; // 通过的关数

		/**
		 * The score array has one entry per level; scores are loaded before passLevel, and both
		 * loads set records, which the save methods then use.
		 */
		public Record(int totLvs, int set) {
			super();
			totalLevel = totLvs;
			setNumber = set;
			score = new int[totLvs];

			this.load();
			this.loadAllProperties();
		}

		// 读取成绩
		public void load() {
			for (int i = 0; i < totalLevel; i++) {
				records = getPreferences(MODE_PRIVATE);
				// Keys look like "s2Score2" for set 2, level 3, and default to 0.
				score[i] = records.getInt("s" + setNumber + "Score" + i, 0);
			}
		}

		// 取存档
		public void loadAllProperties() {
			records = getPreferences(MODE_PRIVATE);
			passLevel = records.getInt("s" + setNumber + "passlevel", -1);

			// With no stored value, set 1 starts with level 1 passed and every other set starts at
			// 0, which keeps it locked.
			if (passLevel == -1)
				if (setNumber == 1)
					passLevel = 1;
				else
					passLevel = 0;

			// boxState marks a set unlocked whenever its passLevel is above zero.
			WelcomeView.boxState[setNumber - 1] = (byte) (passLevel > 0 ? 1
					: 0);
			currentLevel = 1;
		}

		// 存档
		public void saveAllProperties() {
			final SharedPreferences.Editor editor = records.edit();
			editor.putInt("s" + setNumber + "passlevel", passLevel);
			editor.commit();
		}

		// 保存成绩
		public void saveScore(int sc) {
			// currentLevel is 1-based and must lie between 1 and totalLevel; level 1 is stored at
			// index 0.
			int level = currentLevel - 1;
			score[level] = sc;
			final SharedPreferences.Editor editor = records.edit();
			editor.putInt("s" + setNumber + "Score" + level, sc);
			editor.commit();
		}

	}

	static final int PAGE_LEVEL_NUM = 10; // 一頁10關

	/**
	 * Loaded from preferences in onCreate; isMusic decides whether background music starts in
	 * onCreate and onResume.
	 */
	boolean isMusic;
	boolean isSound;
	boolean isResample;
}
