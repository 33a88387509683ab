/*
 * Runs one level of a slicing game on a SurfaceView: the player drags across a textured polygon,
 * and any piece cut off that holds no live ball falls away while the remaining area shrinks toward
 * a target ratio. onTouchEvent, on the UI thread, writes stroke points into activity.point and
 * raises the activity's is_cut or is_move flags. The TutorialThread render loop calls onDraw about
 * every 35 ms, and onDraw consumes those flags inside the State machine (Load, Wait, defeated,
 * Reset, Resetok, ok, Pause, Help). A successful cut passes the piece to a falling-polygon slot,
 * starts a flash from lightPool, updates scale and shortens the chopsticks progress bar. Level
 * geometry, balls and metal lines come from a MyConfig file read in initView and re-read by Reset.
 */
package com.evralin.sushislashhd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;

import static com.evralin.sushislashhd.Sushi_Slash_Activity.HD_FACTOR;

/**
 * As the SurfaceHolder callback, surfaceCreated starts the render and move threads and
 * surfaceDestroyed stops them, either releasing every resource or parking the game in Pause.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback{
	Menu menu;
	
	final public static int		FALL_CHOPSTICKS_NUM			=  3;				// 下落筷子的数量
	/**
	 * Sizes the falling_polygon pool, and initView fills lightPool with the same loop bound, so
	 * this must not exceed lightPool's fixed length of 5.
	 */
	final public static int		FALL_POLYGON_NUM			=  5;
	/**
	 * Length of props; Create_Props refuses a new prop once Current_Props_num reaches it, so at
	 * most ten props appear between resets.
	 */
	final public static int		PROPS_NUM					= 10;				// 道具的数量
	final public static int		PROPS_INTERVAL				=  3;
	final public static int		PROPS_MOVE_NUM				= 20;
	final public static float	EXPAND_FACTOR				= 1.3F;
	final public static float	MINIMUM_MAINPOLYGON_SHAKE_AREA	= 0.25F;

	/**
	 * Values of State. surfaceCreated sets Help or Load; Load becomes Wait on the next frame; the
	 * render thread turns defeated into Reset once flicker passes 30; Reset() ends in Resetok; the
	 * thread turns Resetok back into Load after six loop iterations.
	 */
	public static final int Stop = 0;
    public static final int Load = 1;
    public static final int Wait = 2;
    public static final int defeated = 3;
    public static final int Reset = 4;
    public static final int ok = 5;
    public static final int Pause = 6;
    public static final int Resetok = 7;
    public static final int Help = 8;
    /**
     * Written by both the touch handler and the render thread. It starts at 0 (Stop) until
     * surfaceCreated assigns Help or Load.
     */
    public int State;
    
    /**
     * Key into soundPoolMap. The plain numbers 1 to 7 passed to playSound are keys registered in
     * initSounds.
     */
    public static final int SOUND_CUT_IRON = 11;
    
    public final static float PI = 3.1415925f;
    
    /**
     * Last probe point built by Get_Fall_direction to test which side of the cut lies inside the
     * remaining polygon.
     */
    public Point Fail_Test_Point;
    /**
     * Set to 0 or 1 by Get_Fall_direction; DrawLight offsets the flash by +90 degrees for 0 and
     * +270 degrees for 1.
     */
    public int Fall_Type;
    public double Slope;
    public Bitmap Light;
    
    /**
     * Touch position in game units: divided by Big_X_factor when chage_scale is false, raw
     * otherwise. MOVE and UP reuse the last value.
     */
    float start_x;
	float start_y;
	/**
	 * start_time is stamped by the render thread and by Reset, and zeroed on pause; elapsed play
	 * time for scoring comes from use_time, not from these stamps.
	 */
	Long start_time;
	Long end_time;
	/**
	 * Milliseconds of play, grown by thread.span on each Wait frame, so it counts frames rather
	 * than wall-clock time.
	 */
	double use_time;
	
	Sushi_Slash_Activity activity;
	private boolean Re_cut = false;						//重切工作开关
	public TutorialThread thread;
	MoveThread moveThread;
	public Polygon Second_polygon;
	public	Polygon main_polygon ;
	public	Polygon Tmp_Second_polygon;
	public	Polygon Tmp_main_polygon;
	/**
	 * End points of the cut being processed. onDraw first aliases them to activity.point objects,
	 * then replaces them with the polygon's own crossing points.
	 */
	public Point Cut_Point[] = new Point[2];
	/**
	 * The stroke drawn flashing while State is defeated; null in either slot means there is no
	 * failed stroke to show.
	 */
	public Point Fail_Cut_Point[] = new Point[2];
	private Point Tmp_Cut_Point[] = new Point[2];
	
	/**
	 * Holds at most 15 crossing points, so a single stroke may cross the polygon outline at most
	 * 15 times.
	 */
	public	Point Re_Cut_Point[] = new Point[15];		//存放真实的切割点
	/**
	 * Load_polygon fills Metal_Line_Num entries, so a level file must declare no more than 30
	 * metal lines.
	 */
	private Line Metal_Line[] = new Line[30];
	Falling_Polygon falling_polygon[] = new Falling_Polygon[FALL_POLYGON_NUM];
	Falling_chopsticks falling_chopsticks[] = new Falling_chopsticks[FALL_CHOPSTICKS_NUM];
	private Bullet bullet[] = new Bullet[2];
	public Props props[] = new Props[PROPS_NUM];
	
	public int Delay_time_num = 10;
	private int Metal_Line_Num =0;
	/**
	 * How many ends of the current cut lie on a metal line, capped at 2 by the search loop in
	 * onDraw.
	 */
	private int lightning_num = 0;
	/**
	 * Slot i holds the cut end that hit metal, or null when that end did not; DrawBullet starts an
	 * explosion at every non-null slot.
	 */
	private Point[] lightning_Point = new Point[2];
	Paint paint;
	Paint Fpaint;
	/**
	 * Half-transparent black used to dim the screen under the pause and level-complete menus.
	 */
	Paint Bpaint;
	
	private Line Re_Cut_Line[] = new Line[15];		//根据重切点生成的真实线
	private boolean Re_cut_in = false;
 	
	
	/**
	 * Midpoint of the last cut, computed in Get_Fall_direction; DrawLight bulges the flash around
	 * it and Create_Props spawns a prop there.
	 */
	double middleX,middleY;
	/**
	 * Outputs of GetPoint: order 0 writes the expand_Light1 pair and order 1 writes the
	 * expand_Light2 pair.
	 */
	private double expand_Light1X;
	private double expand_Light1Y;
	private double expand_Light2X;
	private double expand_Light2Y;
	public int Re_cut_num = 0;
	public boolean Cut_Metal_Line = false;
	public boolean have_Metal_Line_cut = false;
	public Ball ball[] = new Ball[Sushi_Slash_Activity.Max_Ball_Num];
	public int Ball_Num;			// ball number

	Paint mpaint;
	int Restnum = 0;
	int Long_or_Short = 80;
	/**
	 * Polygon area at level start; scale = TotalArea / Area, so scale begins at 1 and falls as
	 * pieces are removed.
	 */
	public double Area ;
	/**
	 * Area still attached to the main polygon, reduced after each successful cut.
	 */
	public double TotalArea = 0;
	/**
	 * Area removed by the last successful cut; it selects the cut sound and the prop and shake
	 * chances.
	 */
	public double cut_Area ;
	/**
	 * TotalArea just before the last cut, used by Create_Props for its 25% test.
	 */
	public double pre_Area;
	public double tmp_TotalArea;
	public double spanX;
	public double spanY;
	public double Light1X;
	public double Light1Y;
	public double Light2X;
	public double Light2Y;
	public double Light3X;
	public double Light3Y;
	public double Light4X;
	public double Light4Y;
	double Stop_y;
	/**
	 * Angle of the cut in degrees from main_polygon.Get_Cross_Angle; DrawLight adds 90 or 270 to
	 * get the perpendicular offset.
	 */
	public double Light_Angel = 0 ;
	public double Light_slpoe = 0;
	/**
	 * Perpendicular slope, -1 / Light_slpoe, used by Get_Fall_direction to step off the cut line.
	 */
	public double Fall_slpoe = 0;
	public double Light_Len; 
	/**
	 * Set when a piece is cut off; the next Wait pass of onDraw claims one idle Light slot and
	 * clears it.
	 */
	public boolean Light_ok = false ;
	public boolean fPause = false;
	public boolean Props_fall;
	public boolean ok_slashes;
	
	boolean Fall_direction;
	boolean Ball_In;
	public boolean Stop_cut;
	// Set when a general forgives a stroke; cleared when the next stroke begins.
	public boolean Stop_stroke;
	/**
	 * True when a stroke crosses a metal line while a LIGHTNING prop is held; the flash turns red,
	 * one prop is consumed, and DrawLight clears the flag on the flash's third frame.
	 */
	public boolean start_lighting;
	boolean touch;
	boolean Lighting = false;
	boolean calculagraph;
	public boolean fstop;
	public boolean ok_sound;
	private boolean Success ;
	boolean onecut = false;
	/**
	 * Set by Check_Ball_In only when one half of the split holds no live ball; onDraw commits the
	 * cut only when it is set.
	 */
	boolean fcut = false;
	boolean isScaled;
	/**
	 * True while either bullet explosion is animating; the render thread advances them with
	 * BulletThread until both are idle.
	 */
	private boolean Bulleting;
	public boolean fDelay ;
	private Point ball_Point;
	
	/**
	 * Builds the view and its render thread but does not start it; surfaceCreated does.
	 * ScreenWidth and ScreenHeight must be set before initView because initBitmap centres the
	 * level picture with them.
	 */
	public GameView(Sushi_Slash_Activity father) {
		super(father);
		getHolder().addCallback(this);
		activity = father;
		
		thread = new TutorialThread(getHolder(), this);
		ScreenWidth = Sushi_Slash_Activity.Big_Standard_Width;
		ScreenHeight = Sushi_Slash_Activity.Big_Standard_Height;
		// Target frame time; TutorialThread sleeps whatever remains of it, and onDraw adds it to
		// use_time on each Wait frame.
		thread.span = 35;		//frame interval in ms
		
		timer =  new Timer();
		setBackgroundDrawable(null);
		setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
		initView();
	}
	
	/**
	 * Order matters: GetAsset loads myconfig before anything reads it, initBitmap sets Pic_left
	 * and Pic_top before Load_polygon and Load_ball offset coordinates by them, Load_polygon runs
	 * before the area and ball outlines are taken from main_polygon, and initMain_polygon_param
	 * comes last because it shades with bitmap1.
	 */
	public void initView(){
		moveThread = new MoveThread(this);
		GetAsset();
		Level = activity.rec[activity.currentSet].currentLevel;
		if(!activity.chage_scale)
		{
			chopsticks1X = 57;		// X 坐标
			chopsticks1Y = 32;		// Y 坐标
			chopsticks2X = 57;
			chopsticks2Y = 32+46;
			chopsticks3X = 750;
			chopsticks3Y = 32+46;
			chopsticks4X = 750;
			chopsticks4Y = 32;
			chopsticks_len = 593;	// 筷子初始长度
			// Props_y is set only in this branch; with chage_scale true it keeps its earlier value
			// until Reset assigns it.
			Props_y = ScreenHeight - 50*HD_FACTOR ;
		}
		else
		{
			chopsticks1X =  26*HD_FACTOR*activity.Big_X_factor ;
			chopsticks1X = 57;		// X 坐标
			chopsticks1Y = 32;		// Y 坐标
			chopsticks2X = 57;
			chopsticks2Y = 32+46;
			chopsticks3X = 750;
			chopsticks3Y =  32+46;
			chopsticks4X = 750;
			chopsticks4Y = 32;
			chopsticks_len = 593;	// 筷子初始长度
		}
		lightning_num = 0;
		Statistics_num = 0;
		Current_Props_num = 0;
		use_time = 0;
		Cut_Metal_Line = false;
		have_Metal_Line_cut = false;
		cut_sound = false;
		no_cut_sound = false;
		no_cut_sound1 = false;
		no_cut_sound2 = false;
		ok_sound = false;
		Success = false;
		fstop = false;
		onecut = false;
		help_next = false;
		calculagraph = false; 
		ok_slashes = false;
		Props_fall = false;

		// Left end of the bar at full area; draw_chopsticks measures the shortened bar from here.
		Start_chopsticks = chopsticks1X;
		calculate_chopsticks = false;
		fPause = false;
		Re_cut = false;
		Bulleting = false;
		Re_cut_in = false;
		fDelay = false;
		Re_cut_num = 0;
		slashes_num = 0;
		m_Totalscore = 10000;
		touch = false ;
		Ball_In = false ;
		Stop_cut = false;
		start_lighting = false;
		scale = 1;
		Fall_direction = false;
		
		lightning_Point[0] = new Point();
		lightning_Point[1] = new Point();
		paint = new Paint();
		
		Fpaint = new Paint();
		Fpaint.setAntiAlias(true);
		
		Bpaint = new Paint();
		Bpaint.setAntiAlias(true);
		Bpaint.setColor(Color.BLACK);
		Bpaint.setAlpha(128);
		
		chopsticksPath = new Path();
		
		mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Dashes of 6 px on and 6 px off, used when the failed stroke is drawn flashing.
		PathEffect mEffects = new DashPathEffect(new float[] { 6, 6, 6, 6 }, 1);
		mpaint.setPathEffect(mEffects);

		main_polygon = new Polygon();
		main_polygon.One_Cutnum = 0;
		
		Second_polygon = new Polygon();
		Tmp_main_polygon = new Polygon();
		Tmp_Second_polygon = new Polygon();

		Cut_Point[0] = new Point();
		Cut_Point[1] = new Point();
		
		Tmp_Cut_Point[0] = null;
		Tmp_Cut_Point[1] = null;
		
		ball_Point = new Point() ;
		
		typeFace = Typeface.createFromAsset(activity.getResources().getAssets(), "fn04.ttf");
		menu = new Menu(typeFace, activity, getContext(), this);
		
		// Created already marked done, so onDraw skips it until something restarts the animation.
		fontAni = new FontAnimation(activity, typeFace , "");	
		fontAni.isAnimiationDone = true;
		
		initBitmap(activity);
		Load_polygon();
		mpaint.setStrokeWidth(4);
		
		if(!activity.chage_scale)
		{
			Stop_x = 260*HD_FACTOR ;
			Stop_y = 385*HD_FACTOR ;
			// Marks how far the bar's left end must travel to win. Example: Start_chopsticks 57,
			// chopsticks_len 593 and success_factor 0.3 give 57 + 593 × 0.7 = 472.1.
			successX = Start_chopsticks + chopsticks_len*(1-success_factor);
			successY = chopsticks1Y - 18;
		}
		else
		{
			Stop_x = 260*HD_FACTOR*activity.Big_X_factor;
			Stop_y = 385*HD_FACTOR*activity.Big_X_factor ;
			successX = Start_chopsticks + chopsticks_len*(1-success_factor);
			successY = chopsticks1Y - 18;
		}

		// TotalArea and Area start equal so scale is 1 before any cut.
		TotalArea = main_polygon.GetArea();
		Area = TotalArea;
		
		initSounds();
		// One bullet per cut end, matching the two lightning_Point slots.
		for(int i=0;i<2;i++)
		{
			bullet[i] = new Bullet(this);
		}
				
		// Every falling slot starts in Wait, and each gets a matching idle Light in lightPool.
		for(int i=0;i<FALL_POLYGON_NUM;i++)
		{
			falling_polygon[i] = new Falling_Polygon(Second_polygon, Falling_Polygon.Wait , this);
			lightPool[i] = new Light();
		}
		for(int i=0;i<FALL_CHOPSTICKS_NUM;i++)
		{
			falling_chopsticks[i] = new Falling_chopsticks(Falling_chopsticks.Wait , this);
		}
		
		timer.start();
			
		Load_ball();
		// Each ball receives its own copy of the main outline, built point by point with AddPoint;
		// Check_Ball_In and Reset rebuild these copies whenever the main polygon changes.
		for(int i=0;i<main_polygon.GetPointNum();i++)
			for(int j=0;j<Ball_Num;j++)
				ball[j].polygon.AddPoint(main_polygon.Polygon_Point[i].GetX(), main_polygon.Polygon_Point[i].GetY());
		
		for(int j=0;j<Ball_Num;j++)
		{
			ball[j].polygon.CreateLine();
			// BallState 1 is the state Reset also assigns when the level starts.
			ball[j].BallState = 1;
		}
		
		initMain_polygon_param();
	}
	
	/**
	 * 开始载入ball
	 */
	public void Load_ball(){
		// Reads "Ball.Ballnum", then keys "Ball.BallN_type", "_x", "_y" with N counted from 1.
		// Positions are relative to the picture's top-left (Pic_left, Pic_top) and scaled by
		// Big_X_factor when chage_scale is set. Ball_Num must not exceed Max_Ball_Num, the length
		// of ball.
		Ball_Num = myconfig.getInt("Ball.Ballnum");
		
		for(int i=0;i<Ball_Num ;i++)
		{
			int type = myconfig.getInt("Ball.Ball"+(i+1)+"_type");
			int x, y;
			if(!activity.chage_scale)
			{
				x = (int) (Pic_left+myconfig.getInt("Ball.Ball"+(i+1)+"_x"));
				y = (int) (Pic_top+myconfig.getInt("Ball.Ball"+(i+1)+"_y"));
				
			}
			else
			{
				x = (int) (Pic_left + myconfig.getInt("Ball.Ball"+(i+1)+"_x")*activity.Big_X_factor);
				y = (int) (Pic_top + myconfig.getInt("Ball.Ball"+(i+1)+"_y")*activity.Big_X_factor);
			}
			ball[i] = new Ball(this,x,y,type);
			// Ball.SPLIT and Ball.SHOOT_DELAY are passed as the defaults when a level omits these
			// keys.
			ball[i].splitDelay = myconfig.getShort("Ball.Ball"+(i+1)+"_splitin", Ball.SPLIT);
			ball[i].shootDelay = myconfig.getShort("Ball.Ball"+(i+1)+"_shootin", Ball.SHOOT_DELAY);
		}
	}
	
	/**
	 * 完成多边形数据的初始化
	 */
	public void Load_polygon()
	{	
		// Reads "Polygon.Pointnum" points from keys "Polygon.PointN" (N from 1), translated like
		// the ball positions. AddPoint appends, so Reset must empty main_polygon before calling
		// this again. The loop condition re-reads the count from the config on every pass.
		for(int i=0;i<myconfig.getInt("Polygon.Pointnum");i++)
		{
			int[] point = myconfig.getInts("Polygon.Point"+(i+1));
			if(!activity.chage_scale)
			{
				point[0] = (int) (Pic_left+point[0]);
				point[1] = (int) (Pic_top+point[1]);
			}
			else
			{
				point[0] = (int) (Pic_left+ point[0] *activity.Big_X_factor);
				point[1] = (int) (Pic_top + point[1]*activity.Big_X_factor);
			}
			main_polygon.AddPoint(point[0],point[1]);
		}
		// Builds the edges from the points just added; the area, crossing and inside tests rely on
		// it.
		main_polygon.CreateLine();
		
		Metal_Line_Num = myconfig.getInt("metalLine.Linenum");
		// Each metal line has "_start" and "_stop" points, mapped with the same offset and scale
		// as the polygon.
		for(int i=0;i<Metal_Line_Num;i++)
		{
			int point[] = myconfig.getInts("metalLine.Line"+(i+1)+"_start");
			Metal_Line[i] =new Line();
			if(!activity.chage_scale)
			{
				Metal_Line[i].start_point.SetX((int)(Pic_left+point[0]));
				Metal_Line[i].start_point.SetY((int)(Pic_top+point[1]));
			}
			else
			{
				Metal_Line[i].start_point.SetX((int)(Pic_left+point[0]*activity.Big_X_factor));
				Metal_Line[i].start_point.SetY((int)(Pic_top+point[1]*activity.Big_X_factor));
			}
			point = myconfig.getInts("metalLine.Line"+(i+1)+"_stop");
			if(!activity.chage_scale)
			{
				Metal_Line[i].stop_point.SetX((int)(Pic_left+point[0]));
				Metal_Line[i].stop_point.SetY((int)(Pic_top+point[1]));
			}
			else
			{
				Metal_Line[i].stop_point.SetX((int)(Pic_left+point[0]*activity.Big_X_factor));
				Metal_Line[i].stop_point.SetY((int)(Pic_top+point[1]*activity.Big_X_factor));
			}
		}	
		// Win threshold for scale: a cut that brings the remaining area ratio to this value or
		// below completes the level.
		success_factor = myconfig.getDouble("success_factor");
		Have_Props = myconfig.getInt("have_props", 0);
	}

	public void GetAsset()
	{		
		// Builds the level file path from the 1-based set and the stored level, e.g. set 0, level
		// 3 gives "s800/s1_3.txt".
		myconfig = new MyConfig(activity, "s800/s"+(activity.currentSet+1)+"_"+activity.rec[activity.currentSet].currentLevel+".txt");
	}
	
	MyConfig myconfig;
	FontAnimation fontAni;
	FontAnimation fontAnimation1;
	FontAnimation fontAnimation2;
	FontAnimation fontAnimation3;
	Typeface typeFace;
	public Bitmap bitmap,bitmap1,bgbak,bg;
	Canvas m_Canvas;
	Canvas bgCanvas;
	/**
	 * The cut is stretched to 1.2 times the stroke length in expendingCutLine.
	 */
	float expendingFactor = 1.2F;
	/**
	 * One pooled cut flash. lightState 0 is idle, 1 builds the shape and draws, 2 and 3 draw
	 * further frames, 4 tells onDraw to spawn a prop and free the slot.
	 */
	class Light{
		/**
		 * DrawLight increments it after each drawn frame, so a flash started at 1 reaches 4 after
		 * three frames.
		 */
		int lightState;
		/**
		 * lightPath is the flash shape enlarged 1.25 times about its centre; lightPathSmall keeps
		 * the unscaled copy for frames 1 and 3.
		 */
		Path lightPath = new Path(); 
		Path lightPathSmall = new Path();
		Matrix lightMatrix = new Matrix();
		float Light1X , Light1Y , Light2X , Light2Y;

		public Light(){}
	}
	
	
	public Bitmap bmp_stop;
	public Bitmap bmp_chopsticks;
	public Bitmap bmp_success;
	public Bitmap bmp_bullet1 , bmp_bullet2 , bmp_bullet3 ;
	Bitmap bmplight[] = new Bitmap[3];
	Bitmap bmp_round[] = new Bitmap[3];
	Bitmap bmpYS1,bmpYS,bmpHY1,bmpHY,bmpPT1,bmpPT,bmpSD1,bmpSD;
	
	public float ScreenWidth;
	public float ScreenHeight;
	double Pic_left;
	double Pic_top;
	double Pic_width;
	double Pic_height;
	/**
	 * Left x of the bar when the full area remains; fixed after initView or Reset.
	 */
	double Start_chopsticks;
	public double successX , successY , success_factor;
	double Stop_x = 400;
	double help_next_x = 208 , help_next_y = 364 ;
	double Statistics_x = 57 , Statistics_y = 70;
	long Statistics_num = 0;
	public float Props_y , Props_x = 15;
	double juli;
	double pause_level_x = 90;		//some location parameter
	double pause_level_y = 230;
	double chopsticks_margin = 10 , chopsticks_height = 100, chopsticks_up = 10;
	
	/**
	 * Corners of the progress bar: 1 top-left, 2 bottom-left, 3 bottom-right, 4 top-right, joined
	 * in that order by draw_chopsticks.
	 */
	public double chopsticks1X , chopsticks1Y;
	public double chopsticks2X , chopsticks2Y;
	public double chopsticks3X , chopsticks3Y;
	public double chopsticks4X , chopsticks4Y;
	Path chopsticksPath;
	
	double scale ;
	/**
	 * Raised by each successful cut and consumed once by draw_chopsticks, which moves the bar and
	 * drops the cut-off part.
	 */
	boolean calculate_chopsticks;
	double chopsticks_len;
	public Timer timer;
	/**
	 * m_Totalscore starts at 10000 and is reduced by time and slash penalties when the level is
	 * won; Slashes becomes the 1-to-3 rating.
	 */
	int m_Totalscore , m_timer_score , m_score , m_Highest , Slashes;
	/**
	 * Incremented once per stroke that cuts off a piece, guarded by ok_slashes.
	 */
	int slashes_num , slashes_score;
	public boolean help_next;
	public boolean cut_sound;
	public boolean no_cut_sound;
	public boolean Cut_metal = false;
	public boolean no_cut_sound1;
	public boolean no_cut_sound2;

	/**
	 * Non-zero enables props for the level; a level file without "have_props" passes 0 as the
	 * default and gets none.
	 */
	public int Have_Props = 0;	
	/**
	 * Number of props spawned since the last reset. Dead props are not removed, so it also bounds
	 * every scan of props.
	 */
	public int Current_Props_num;				//current props number in screen
	
	/**
	 * Adds anti-aliasing and bitmap filtering to every draw on a canvas that carries this filter.
	 */
	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG  | Paint.FILTER_BITMAP_FLAG);
    Shader aShader ;  
    
    Light[] lightPool = new Light[5];
    /**
     * Forces draw_chopsticks to rebuild the bar path and drawable on the next frame.
     */
    boolean initChopSticks = true;
    public static final int STATUS_MAIN_POLYGON_CHANAGED = 0;
    public static final int STATUS_MAIN_POLYGON_DRAW = 1; 
    /**
     * CHANAGED makes draw_main_polygon rebuild the outline and bake its shadow into bg once, then
     * switch to DRAW.
     */
    private int status_mainPolygon = STATUS_MAIN_POLYGON_CHANAGED;
    Path mainPolygonDrawPath = new Path();
    ShapeDrawable chopsticksPath_mDrawable;
    ShapeDrawable mainPolygon_mDrawable ;
    /**
     * OUTER blur of radius 12 paints only a glow outside the outline, giving the piece a shadow.
     */
    BlurMaskFilter blurFilter = new BlurMaskFilter(12, BlurMaskFilter.Blur.OUTER);					//shadowEffect
    Paint shadowPaint;
    /**
     * A cut counts as big when cut_Area is at least a quarter of the compared area: louder sound,
     * polygon shake and a better prop chance.
     */
    public static final float PROPS_QUOTIETY = 0.25F;
	/**
	 * Captured once in initView and not refreshed by Reset; onDraw compares it with 20 for the
	 * closing message of set 2.
	 */
	int Level;
	/**
	 * initiate all bitmaps
	 * @param context
	 */
	void initBitmap(Context context){
		// Loads every bitmap for the current set and level and builds bitmap1, a screen-sized
		// image with the level picture at Pic_left, Pic_top, which later shades the main polygon.
		Resources r = context.getResources();
		// Levels 1 to 20 use column 0 of imgBGID and later levels column 1. bg receives baked
		// shadows through bgCanvas while bgbak keeps a clean copy to restore from.
		if(activity.rec[activity.currentSet].currentLevel <= 20){
			bg = BmpTool.loadBitmap(BmpTool.FAST_BITMAP_CONFIG,r,imgBGID[activity.currentSet][0]);
			bgbak = BmpTool.loadBitmap(BmpTool.FAST_BITMAP_CONFIG,r,imgBGID[activity.currentSet][0]);
		}
		else
		{
			bg = BmpTool.loadBitmap(BmpTool.FAST_BITMAP_CONFIG,r,imgBGID[activity.currentSet][1]);
			bgbak = BmpTool.loadBitmap(BmpTool.FAST_BITMAP_CONFIG,r,imgBGID[activity.currentSet][1]);
		}
		
		bgCanvas = new Canvas(bg) ;
		bgCanvas.setDrawFilter(pfd);
		
		
		// Level pictures are indexed by level - 1 in the row of the current set.
		bitmap = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,imageID[activity.currentSet][activity.rec[activity.currentSet].currentLevel-1]);
		
		// Taken from the level picture before it is swapped for the composite, so they describe
		// the picture, not the texture.
		Pic_width = bitmap.getWidth();
		Pic_height = bitmap.getHeight();
		// Picks the texture for the set and level block, e.g. set 1, level 25 gives 2 + 24 / 20 =
		// 3, which is txt4.
		int t_setID = activity.currentSet*2 +(activity.rec[activity.currentSet].currentLevel-1)/20;
		
		Bitmap mBitmap = BmpTool.loadBitmap(BmpTool.DEFAULT_BITMAP_CONFIG,r,textrueID[t_setID]);
		Canvas cvs = new Canvas(mBitmap);
		cvs.drawBitmap(bitmap, 0, 0, Fpaint);	
		// The picture is painted over the texture and then recycled; from here bitmap refers to
		// the composite.
		bitmap.recycle();
		bitmap = mBitmap;
	
		
		
		if(!activity.chage_scale)
		{
			Pic_left  = ScreenWidth/2-Pic_width/2;
			Pic_top  = ScreenHeight/2-20-Pic_height/2;
		}
		else
		{
			Pic_left  = ScreenWidth/2-Pic_width/2;
			// With chage_scale set, a device shorter than ScreenHeight is centred on its own
			// height instead; either way the picture sits 20 units above the vertical centre.
			if(activity.m_screenHeight>ScreenHeight)
				Pic_top  = ScreenHeight/2-20-Pic_height/2;
			else
				Pic_top  = activity.m_screenHeight/2.0f-20-Pic_height/2;
		}
		// bitmap1 is read through a repeating BitmapShader, so polygon pixels show exactly the
		// picture pixels at the same screen position.
		bitmap1 = Bitmap.createBitmap((int)ScreenWidth, (int)ScreenHeight, BmpTool.DEFAULT_BITMAP_CONFIG);
		matrix = new Matrix();   
		matrix.reset();
		matrix.postTranslate((float)Pic_left, (float)Pic_top);
		
		m_Canvas = new Canvas(bitmap1);
		m_Canvas.drawBitmap(bitmap,matrix,null);		
		
        
		bmp_chopsticks = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.k1);
		bmp_success = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.r);
		
		bmp_bullet1 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.explode2);
		bmp_bullet2 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.explode4);
		bmp_bullet3 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.explode6);
		
		bmp_stop = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.stop);
		
		bmplight[0] =  BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.gy01);
		bmplight[1] =  BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.gy02);
		bmplight[2] =  BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.gy03);
		
		
		bmpYS1 = BmpTool.loadBitmap(r.getDrawable(R.drawable.ys01),BmpTool.TRANSPARENCY_BITMAP_CONFIG);
		bmpYS = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.ys);
		
		bmpHY1 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.hy01);
		bmpHY = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.hy);
		
		bmpPT1 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.pt01);
		bmpPT = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.pt);
		
		bmpSD1 = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.sd01);
		bmpSD = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.sd);
			
		
		// Help is shown on set 0 levels 1 and 21, set 1 level 1, and set 2 levels 1 and 11;
		// surfaceCreated reads the flag.
		switch(activity.currentSet){
			case 0:
				if(activity.rec[activity.currentSet].currentLevel==1||activity.rec[activity.currentSet].currentLevel == 21)
				{
					isShowHelp = true;
				}
				break;
			case 1:
				if(activity.rec[activity.currentSet].currentLevel==1)
				{
					isShowHelp = true;
				}
				break;
			case 2:
				if(activity.rec[activity.currentSet].currentLevel==1||activity.rec[activity.currentSet].currentLevel == 11)
				{
					isShowHelp = true;
				}
				break;
		}
		
		bmp_round[0] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.round01);
		bmp_round[1] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.round02);
		bmp_round[2] = BmpTool.loadBitmap(BmpTool.TRANSPARENCY_BITMAP_CONFIG,r,R.drawable.round03);
		
	}
	
	/**
	 * One row per set; column 0 is the background for levels 1 to 20 and column 1 for later
	 * levels.
	 */
	public static final int[][] imgBGID = new int[][]{
        	{R.drawable.bg01,R.drawable.bg02},
        	{R.drawable.bg03,R.drawable.bg04},
        	{R.drawable.bg05,R.drawable.bg05}
        };
	
	/**
	 * Indexed by set × 2 + (level - 1) / 20 in initBitmap.
	 */
	public static final int[] textrueID = new int[]{R.drawable.txt1,R.drawable.txt2,R.drawable.txt3,
		   									R.drawable.txt4,R.drawable.txt5};
	 
	
	public static final int[][] imageID;
	
	static{
		// One row of 40 level pictures per set, indexed by level - 1.
		imageID = new int[][]{
				{	R.drawable.s1_g1, R.drawable.s1_g2, R.drawable.s1_g3, R.drawable.s1_g4,
		        	R.drawable.s1_g5, R.drawable.s1_g6, R.drawable.s1_g7, R.drawable.s1_g8,
		        	R.drawable.s1_g9, R.drawable.s1_g10,R.drawable.s1_g11,R.drawable.s1_g12,
		        	R.drawable.s1_g13,R.drawable.s1_g14,R.drawable.s1_g15,R.drawable.s1_g16,
		        	R.drawable.s1_g17,R.drawable.s1_g18,R.drawable.s1_g19,R.drawable.s1_g20,
		        	R.drawable.s1_g21,R.drawable.s1_g22,R.drawable.s1_g23,R.drawable.s1_g24,
		        	R.drawable.s1_g25,R.drawable.s1_g26,R.drawable.s1_g27,R.drawable.s1_g28,
		        	R.drawable.s1_g29,R.drawable.s1_g30,R.drawable.s1_g31,R.drawable.s1_g32,
		        	R.drawable.s1_g33,R.drawable.s1_g34,R.drawable.s1_g35,R.drawable.s1_g36,
		        	R.drawable.s1_g37,R.drawable.s1_g38,R.drawable.s1_g39,R.drawable.s1_g40,
				},
				{	R.drawable.s2_g1, R.drawable.s2_g2, R.drawable.s2_g3, R.drawable.s2_g4,
		        	R.drawable.s2_g5, R.drawable.s2_g6, R.drawable.s2_g7, R.drawable.s2_g8,
		        	R.drawable.s2_g9, R.drawable.s2_g10,R.drawable.s2_g11,R.drawable.s2_g12,
		        	R.drawable.s2_g13,R.drawable.s2_g14,R.drawable.s2_g15,R.drawable.s2_g16,
		        	R.drawable.s2_g17,R.drawable.s2_g18,R.drawable.s2_g19,R.drawable.s2_g20,
		        	R.drawable.s2_g21,R.drawable.s2_g22,R.drawable.s2_g23,R.drawable.s2_g24,
		        	R.drawable.s2_g25,R.drawable.s2_g26,R.drawable.s2_g27,R.drawable.s2_g28,
		        	R.drawable.s2_g29,R.drawable.s2_g30,R.drawable.s2_g31,R.drawable.s2_g32,
		        	R.drawable.s2_g33,R.drawable.s2_g34,R.drawable.s2_g35,R.drawable.s2_g36,
		        	R.drawable.s2_g37,R.drawable.s2_g38,R.drawable.s2_g39,R.drawable.s2_g40,
				},
				{	R.drawable.s3_g1, R.drawable.s3_g2, R.drawable.s3_g3, R.drawable.s3_g4,
		        	R.drawable.s3_g5, R.drawable.s3_g6, R.drawable.s3_g7, R.drawable.s3_g8,
		        	R.drawable.s3_g9, R.drawable.s3_g10,R.drawable.s3_g11,R.drawable.s3_g12,
		        	R.drawable.s3_g13,R.drawable.s3_g14,R.drawable.s3_g15,R.drawable.s3_g16,
		        	R.drawable.s3_g17,R.drawable.s3_g18,R.drawable.s3_g19,R.drawable.s3_g20,
		        	R.drawable.s2_g21,R.drawable.s2_g22,R.drawable.s2_g23,R.drawable.s2_g24,
		        	R.drawable.s2_g25,R.drawable.s2_g26,R.drawable.s2_g27,R.drawable.s2_g28,
		        	R.drawable.s2_g29,R.drawable.s2_g30,R.drawable.s2_g31,R.drawable.s2_g32,
		        	R.drawable.s2_g33,R.drawable.s2_g34,R.drawable.s2_g35,R.drawable.s2_g36,
		        	R.drawable.s2_g37,R.drawable.s2_g38,R.drawable.s2_g39,R.drawable.s2_g40,
				}
		};
	
	}

	void initMain_polygon_param(){
		// PathShape uses the screen size as its standard size and the bounds are set to the same
		// size, so path coordinates map 1:1 onto the screen. The drawable is built around
		// mainPolygonDrawPath, the same Path object draw_main_polygon rewrites each time the
		// outline changes.
		mainPolygon_mDrawable = new ShapeDrawable(new PathShape(mainPolygonDrawPath, ScreenWidth, ScreenHeight));
		// REPEAT tiling only matters outside bitmap1, which already covers the whole screen.
		aShader = new BitmapShader(bitmap1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		mainPolygon_mDrawable.getPaint().setShader(aShader);
		mainPolygon_mDrawable.setBounds(0, 0, (int)ScreenWidth, (int)ScreenHeight);
		
		shadowPaint = new Paint();
		shadowPaint.setMaskFilter(blurFilter);
	}
	
	/**
	 * 画切线时，画切线并创建音效
	 * @param canvas
	 * @param lt
	 */
	void DrawLight(Canvas canvas, Light lt)
	{
		// Advances one Light by one frame. In state 1 it builds a four-point diamond along the
		// cut: both ends pushed outward, plus two points beside the midpoint on either side of the
		// line. Then it draws the shape and a white core shrunk to 80% by 82%, and moves the light
		// to its next state.
		double minX=0,maxX=0,minY=0,maxY=0;
		// The ends extend by a quarter of the cut length and the bulge grows with a thirty-second
		// of it. Example: Light_Len 200 gives expand 50 and mheight 6.25.
		double expand = Light_Len/4;
		double mheight = Light_Len/32;
		
		// Blue for an ordinary cut, red for a lightning cut; the first frame of a red flash
		// consumes one held LIGHTNING prop.
		if(!start_lighting)
			Fpaint.setColor(0xff5a89ff);
		else{
			Fpaint.setColor(Color.RED);
			if(lt.lightState == 1) del_one_lightning();
		}
		
		// Only state 1 recomputes geometry; later frames redraw the paths stored in lt.
		if(lt.lightState == 1)
		{
			// Runs only for a non-zero slope; with slope exactly 0 the Light1 to Light4 fields
			// keep the values from the previous flash.
			if(Light_slpoe<0&&Fall_Type==0 || Light_slpoe>0&&Fall_Type==0){
				// Unit offset perpendicular to the cut; the sine is negated because screen y grows
				// downward, and 3.14 stands in for pi.
				spanX = 1 *  Math.cos((Light_Angel+90)*3.14/180);
				spanY = 1 * -Math.sin((Light_Angel+90)*3.14/180);
				
				Light1X = Cut_Point[0].GetX() + spanX;
				Light1Y = Cut_Point[0].GetY() + spanY;
				Light2X = Cut_Point[1].GetX() + spanX;
				Light2Y = Cut_Point[1].GetY() + spanY;	
				
				// If both ends share one x, neither branch runs and minX, maxX, minY, maxY stay 0.
				if(Light1X>Light2X)
				{
					maxX = Light1X;
					minX = Light2X;
					maxY = Light1Y;
					minY = Light2Y;
				}
				if(Light2X>Light1X)
				{
					maxX = Light2X;
					minX = Light1X;
					maxY = Light2Y;
					minY = Light1Y;
				}
				
				
				// Pushes the left end further left and the right end further right along the cut
				// by expand units.
				GetPoint(minX,minY,expand,Light_slpoe, 0);
				GetPoint(maxX,maxY,expand,Light_slpoe, 1);
				
				Light1X = expand_Light1X;
				Light1Y = expand_Light1Y;
				Light2X = expand_Light2X;
				Light2Y = expand_Light2Y;
				
				// Side points sit at 1 - mheight and 1 + mheight units from the midpoint. With
				// mheight 6.25 that is -5.25 and 7.25, a diamond about 12.5 units thick.
				spanX = (1-mheight) *  Math.cos((Light_Angel+90)*3.14/180);
				spanY = (1-mheight) * -Math.sin((Light_Angel+90)*3.14/180);
				Light3X = middleX + spanX;
				Light3Y = middleY + spanY;
				
				spanX = (1+mheight) *  Math.cos((Light_Angel+90)*3.14/180);
				spanY = (1+mheight) * -Math.sin((Light_Angel+90)*3.14/180);
				Light4X = middleX + spanX;
				Light4Y = middleY + spanY;
			}
			
			// Same construction on the other side of the cut (+270 degrees) when
			// Get_Fall_direction chose Fall_Type 1.
			if(Light_slpoe<0&&Fall_Type==1 || Light_slpoe>0&&Fall_Type==1){
				spanX = 1 *  Math.cos((Light_Angel+270)*3.14/180);
				spanY = 1 * -Math.sin((Light_Angel+270)*3.14/180);
				Light1X = Cut_Point[0].GetX() + spanX;
				Light1Y = Cut_Point[0].GetY() + spanY;
				Light2X = Cut_Point[1].GetX() + spanX;
				Light2Y = Cut_Point[1].GetY() + spanY;
				if(Light1X>Light2X)
				{
					maxX = Light1X;
					minX = Light2X;
					maxY = Light1Y;
					minY = Light2Y;
				}
				if(Light2X>Light1X)
				{
					maxX = Light2X;
					minX = Light1X;
					maxY = Light2Y;
					minY = Light1Y;
				}
				
				GetPoint(minX,minY,expand,Light_slpoe, 0);
				GetPoint(maxX,maxY,expand,Light_slpoe, 1);
				GetPoint(minX,minY,expand,Light_slpoe, 0);
				GetPoint(maxX,maxY,expand,Light_slpoe, 1);
				Light1X = expand_Light1X;
				Light1Y = expand_Light1Y;
				Light2X = expand_Light2X;
				Light2Y = expand_Light2Y;
				
				spanX = (1-mheight) *  Math.cos((Light_Angel+270)*3.14/180);
				spanY = (1-mheight) * -Math.sin((Light_Angel+270)*3.14/180);
				Light3X = middleX + spanX;
				Light3Y = middleY + spanY;
				
				spanX = (1+mheight) *  Math.cos((Light_Angel+270)*3.14/180);
				spanY = (1+mheight) * -Math.sin((Light_Angel+270)*3.14/180);
				Light4X = middleX + spanX;
				Light4Y = middleY + spanY;
			}
			
			// Diamond order: left end, one side point, right end, the other side point.
			lt.lightPath.reset();		
			lt.lightPath.moveTo((float)Light1X, (float)Light1Y);
			lt.lightPath.lineTo((float)Light3X, (float)Light3Y);
			lt.lightPath.lineTo((float)Light2X, (float)Light2Y);
			lt.lightPath.lineTo((float)Light4X, (float)Light4Y);
			lt.lightPath.close();
			
			// Copied before the enlargement below, so lightPathSmall keeps the unscaled shape.
			lt.lightPathSmall.set(lt.lightPath);
			
			lt.Light1X = (float)Light1X;
			lt.Light1Y = (float)Light1Y;
			
			lt.Light2X = (float)Light2X;
			lt.Light2Y = (float)Light2Y;
			
			lt.lightMatrix.reset();
			// Enlarges lightPath 1.25 times about the midpoint of the extended ends.
			lt.lightMatrix.setScale(1.25f, 1.25f, (lt.Light1X + lt.Light2X)/2, (lt.Light1Y + lt.Light2Y)/2);
			lt.lightPath.transform(lt.lightMatrix);
			
			Cut_Metal_Line = false;
			// cut_sound latches once per stroke, and touch MOVE/UP clear it. A big cut plays sound
			// 1; a lightning cut plays the iron sound without latching; otherwise sound 2 plays.
			if(!cut_sound && activity.isSound)
			{
				// Here the big-cut test compares against TotalArea after the cut, while
				// Create_Props compares against pre_Area.
				if(cut_Area >= TotalArea * PROPS_QUOTIETY){
					playSound(1, 0);
					cut_sound = true;
				}
				else{
					if(start_lighting)
						playSound(SOUND_CUT_IRON,0);				//cut iron
					else
					{
					playSound(2, 0);
					cut_sound = true;
					}
				}
				
			}
		}
		// Each case scales about the same midpoint, and because the path is transformed in place
		// the shrink compounds on a path drawn again later.
		lt.lightMatrix.reset();
		switch(lt.lightState)
		{
		
		// First frame: coloured unscaled diamond, then its shrunken white core.
		case 1:
			lt.lightMatrix.setScale(0.8f, 0.82f, (lt.Light1X + lt.Light2X)/2, (lt.Light1Y + lt.Light2Y)/2);
			canvas.drawPath(lt.lightPathSmall, Fpaint);
			Fpaint.setColor(Color.WHITE);	
			lt.lightPathSmall.transform(lt.lightMatrix);
			canvas.drawPath(lt.lightPathSmall, Fpaint);
			
			break;
		// Second frame: the 1.25× diamond, then its shrunken core.
		case 2:
			lt.lightMatrix.setScale(0.8f, 0.82f, (lt.Light1X + lt.Light2X)/2, (lt.Light1Y + lt.Light2Y)/2);
			canvas.drawPath(lt.lightPath, Fpaint);
			Fpaint.setColor(Color.WHITE);
			lt.lightPath.transform(lt.lightMatrix);
			canvas.drawPath(lt.lightPath, Fpaint);
			break;
		// Third frame ends the flash: Lighting is set, start_lighting is cleared, and the
		// increment below brings the light to 4.
		case 3:
			lt.lightMatrix.setScale(0.8f, 0.82f, (lt.Light1X + lt.Light2X)/2, (lt.Light1Y + lt.Light2Y)/2);
			canvas.drawPath(lt.lightPathSmall, Fpaint);
			Fpaint.setColor(Color.WHITE);	
			lt.lightPathSmall.transform(lt.lightMatrix);
			canvas.drawPath(lt.lightPathSmall, Fpaint);
			Lighting = true;
			start_lighting = false;
			lt.lightMatrix.reset();
			break;
		case 4:
			lt.lightState = 4 ;
			return;
		}	
		// onDraw catches state 4 before calling DrawLight, spawning a prop and resetting the slot
		// to 0.
		lt.lightState++;
	}
	
	
	public Matrix matrix;
	public int flicker = 0;
	
	/**
	 * 绘制实体球，闪光球，斩线，菜。道具等
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Called by TutorialThread with the locked surface canvas, not by the view system. A null
		// canvas, which the thread passes when locking fails, draws nothing. Drawing order is
		// background, main polygon, pause button, balls and props, per-state work, then the
		// progress bar, falling chopsticks and the completion overlay.
		if(canvas != null)
		{
			super.onDraw(canvas);
			paint.setAntiAlias(true);
			canvas.setDrawFilter(pfd); 
			// Game coordinates use the standard size; when chage_scale is false the canvas is
			// scaled by Big_X_factor so the same coordinates fill the device.
			canvas.clipRect(0,0, activity.ScreenWidth,ScreenHeight * activity.Big_X_factor);		
			canvas.save();
			{
				if(!activity.chage_scale)  	//for large screen , adapt
				{
					canvas.scale(activity.Big_X_factor, activity.Big_X_factor);
				}
				
				// Bitmaps may already be recycled by surfaceDestroyed while a last frame is drawn,
				// hence the isRecycled checks.
				if(!bg.isRecycled()) canvas.drawBitmap(bg, 0, 0, null);
				
				mpaint.setColor(Color.WHITE);
				draw_main_polygon(canvas);
				if(!bmp_stop.isRecycled()) canvas.drawBitmap(bmp_stop,(float)Stop_x, (float)Stop_y, null);
				
				// Balls and props are drawn only in Wait and defeated; fstop, set on a real exit,
				// hides the balls.
				if(State == Wait||State == defeated)
				{
					for(int i=0;i<Ball_Num;i++)
					{
						if(ball[i] !=null && !fstop) ball[i].onDraw(canvas);
					}
					for(int i=0;i<Current_Props_num;i++)
					{
						if(props[i] != null && !props[i].die)
							props[i].onDraw(canvas);
					}
				}
				
				switch(State)
				{
					// The help menu has been dismissed by the time Load is reached, so its
					// resources are freed once before play starts.
					case Load:
						if(isShowHelp)
						{
							isShowHelp = false;
							menu.releaseHelpResource();
						}
						State = Wait;
						break;
					case Wait:
						// Accumulates only while State is Wait, so paused or finished time is not
						// scored.
						use_time += thread.span ;
						
						if(activity.is_cut)//切割动作
						{
							// The cut points alias the activity's own Point objects, so the
							// stretch below also moves activity.point[1].
							Cut_Point[0] = activity.point[0];
							Cut_Point[1] = activity.point[1];
							// Stretches the stroke so a short drag still reaches across the
							// polygon.
							expendingCutLine();
							
							lightning_num = 0;
							Fall_direction = false;
							// Everything up to the matching else runs only when Get_Cross_Point
							// reports a hit on the outline.
							if(main_polygon.Get_Cross_Point(Cut_Point[0],Cut_Point[1]))//如果切割点在多边形上
							{
								// Metal checks need at least two crossings; each metal line is
								// tested against the first two crossing points.
								if(main_polygon.One_Cutnum>=2)
								{
									lightning_Point[0] = null;
									lightning_Point[1] = null;
									// Stops once both ends have hit metal by pushing i past the
									// end.
									for(int i=0;i<Metal_Line_Num;i++)
									{
										if(main_polygon.InLine(main_polygon.Re_Cut_Point[0 ].GetX(), main_polygon.Re_Cut_Point[0].GetY(), Metal_Line[i].start_point, Metal_Line[i].stop_point))
										{
												Cut_Metal_Line = true;
												lightning_Point[0] = main_polygon.Re_Cut_Point[0];
												lightning_num++;
										}
										if(main_polygon.InLine(main_polygon.Re_Cut_Point[1].GetX(), main_polygon.Re_Cut_Point[1].GetY(), Metal_Line[i].start_point, Metal_Line[i].stop_point))
										{
											Cut_Metal_Line = true;
											lightning_Point[1] = main_polygon.Re_Cut_Point[1];
											lightning_num++;
										}
										if(lightning_num >=2)
											i = Metal_Line_Num;
									}
								}

								// && binds tighter than ||, so this reads (exactly one hit and
								// that hit is the second end) or no metal hit at all. Either way
								// the cut may proceed as an ordinary cut.
								if(lightning_num==1&&lightning_Point[0] ==null||!Cut_Metal_Line)
									have_Metal_Line_cut = true;
								
								// A metal hit with a held LIGHTNING prop lets the cut go through
								// metal as a lightning cut.
								if(have_lightning()>0&& Cut_Metal_Line ) start_lighting = true;
								
								if(have_Metal_Line_cut || start_lighting)
								{
									// Re_cut_num is captured only at the start of a stroke; while
									// Re_cut is set the remaining count is kept across frames.
									if(!Re_cut)
										Re_cut_num = main_polygon.One_Cutnum;
									
									// A stroke with several crossings is cut one pair at a time;
									// the crossings are copied here once per stroke, guarded by
									// Re_cut_in.
									if(Re_cut_num>=2&&!Re_cut_in)//如果重切点个数多于2，将重切线打开,0 ,1则初始化
									{
										Re_cut = true;
										for(int i=0;i<Re_cut_num;i++)
										{
											Re_Cut_Point[i] = new Point();
											Re_Cut_Point[i] = main_polygon.Re_Cut_Point[i];								
											Re_Cut_Line[i] = new Line();
											Re_Cut_Line[i] = main_polygon.Re_Cut_Line[i];
											Re_cut_in = true;
										}
									}
									
									// Remembered so the defeated state can flash this stroke if a
									// ball stops it.
									Fail_Cut_Point[0] = main_polygon.Cut_Point[0];
									Fail_Cut_Point[1] = main_polygon.Cut_Point[1];
								
									// Angle, slope, perpendicular and length of the cut feed
									// DrawLight and Get_Fall_direction.
									Light_Angel = main_polygon.Get_Cross_Angle();
									Light_slpoe = main_polygon.GetSlope(Cut_Point[0],Cut_Point[1]);
									Fall_slpoe = -1/Light_slpoe;
									Light_Len = main_polygon.Line_Lens(main_polygon.Cut_Point[0].GetX(),main_polygon.Cut_Point[0].GetY(),
											main_polygon.Cut_Point[1].GetX(),main_polygon.Cut_Point[1].GetY());
									// From here the cut spans only the part inside the polygon,
									// between its crossing points.
									Cut_Point[0] = main_polygon.Cut_Point[0];
									Cut_Point[1] = main_polygon.Cut_Point[1];
									
									// CheckTouch always returns true; its effect is switching
									// State to defeated when any ball reports Stop.
									touch = CheckTouch();
									if(touch&&State != defeated)
									{
										// Both halves get edges and borders so Check_Ball_In can
										// test which one holds the balls.
										Tmp_Second_polygon = main_polygon.Split_Second_Polygon();//差生两个子多边形，分裂的时候是否包含有球
										Tmp_main_polygon = main_polygon.Split_First_Polygon();
										
										
										Tmp_Second_polygon.CreateLine();
										Tmp_Second_polygon.GetBorder();
										Tmp_main_polygon.CreateLine();
										Tmp_main_polygon.GetBorder();
										
										// Check_Ball_In always returns true; whether the cut
										// happened is carried by fcut.
										Ball_In = Check_Ball_In();
										if(Ball_In)
										{
											Lighting = false;
											//计算多边形下落方向
											Fall_direction = Get_Fall_direction(canvas);
											if(Fall_direction&&fcut)
											{
												// Area bookkeeping: if the remaining polygon has
												// more points than the removed one, the removed area
												// is subtracted; otherwise the remaining area is
												// recomputed and the difference taken. Example:
												// TotalArea 10000 and a 3000 piece leave 7000, so
												// with Area 10000, scale becomes 0.7.
												pre_Area = TotalArea;
												if(main_polygon.GetPointNum()> Second_polygon.GetPointNum())
												{
													tmp_TotalArea = 0;
													tmp_TotalArea = Second_polygon.GetArea();
													cut_Area = tmp_TotalArea;
													TotalArea -= tmp_TotalArea;
												}
												else
												{
													tmp_TotalArea = TotalArea;
													TotalArea = 0;
													TotalArea = main_polygon.GetArea();
													cut_Area = tmp_TotalArea - TotalArea;
												}							
												scale = TotalArea/Area;
												// Counts one slash per stroke even if one stroke
												// removes several pieces.
												if(!ok_slashes)
												{
													slashes_num++;
													ok_slashes = true;
												}
												calculate_chopsticks = true;
												Light_ok = true;
												// The next MOVE event restarts the stroke from the
												// current finger position so the remainder of the
												// drag is not measured from the old start.
												activity.isResample = true;
												// Takes the first idle falling slot (Wait);
												// setting i = FALL_POLYGON_NUM ends the search.
												for(int i=0;i<FALL_POLYGON_NUM;i++)
												{
													// The removed piece starts falling from rest with
													// span and start velocity cleared; the main outline
													// is marked for a rebuild.
													if(falling_polygon[i].state == Falling_Polygon.Wait)
													{
														falling_polygon[i].span = 0;
														falling_polygon[i].reference_startVY = 0;
														falling_polygon[i].state = Falling_Polygon.Fall;
														falling_polygon[i].polygon = Second_polygon;
														falling_polygon[i].Getmargin();
														i=FALL_POLYGON_NUM;
														status_mainPolygon = STATUS_MAIN_POLYGON_CHANAGED;
													}
												}
												fcut = false;
												Stop_cut = false;
												have_Metal_Line_cut = false;
												Cut_Metal_Line=false;
											}
											// One pair or fewer remains: the stroke is finished
											// and every per-stroke flag is cleared.
											if(Re_cut_num <= 1)
											{
												Tmp_Cut_Point[0] = null;
												Tmp_Cut_Point[1] = null;
												activity.is_cut = false;
												Fail_Cut_Point[0] = null;//用于标记是否进行了失败切割
												Fail_Cut_Point[1] = null;
												Ball_In = false;
												touch = false;
												Re_cut = false;
												ok_slashes =false;
												Re_cut_in =false;
												Re_cut_num = 0;
												Stop_cut = false;
												have_Metal_Line_cut = false;
											}							
											else if (Re_cut_num>=2) //如果重切数后多余2个 将实际点前移，去除一开始的两个点
											{
												// Drops the pair just used and feeds the next pair
												// through activity.point while is_cut stays set.
												// Example: 4 crossings move entries 2 and 3 to 0 and
												// 1, and the count becomes 2.
												for(int i=0;i<Re_cut_num -2;i++)
												{
													Re_Cut_Point[i] = Re_Cut_Point[i+2];
												}
												activity.point[0] = Re_Cut_Point[0];
												activity.point[1] = Re_Cut_Point[1];
												Re_cut_num = Re_cut_num -2;				
											}
										}
									}
								}
								// The cut hit metal with no lightning available: explosions start
								// at the metal hits and no piece is removed.
								if(Cut_Metal_Line&& ! start_lighting)
								{
									DrawBullet(canvas);
									// When the first end hit metal the stroke is cancelled; the
									// start point moves to the current end so the drag can
									// continue from there, and sound 5 plays once per stroke.
									if(!have_Metal_Line_cut)
									{
										Tmp_Cut_Point[0] = null;
										Tmp_Cut_Point[1] = null;
										activity.point[0].SetX(activity.point[1].GetX());
										activity.point[0].SetY(activity.point[1].GetY());
										activity.is_cut = false;
										have_Metal_Line_cut = false;
										Fail_Cut_Point[0] = null;//用于标记是否进行了失败切割
										Fail_Cut_Point[1] = null;
										
										Ball_In = false;
										touch = false;
										Re_cut = false;
										ok_slashes =false;
										Re_cut_in =false;
										Re_cut_num = 0;
										Cut_Metal_Line = false;
										if(activity.isSound && !no_cut_sound2)
										{
											playSound(5, 0);
											no_cut_sound2 = true;
										}
									}
								}
							}
							else
							{
								// Only a stroke that left a pending failed line is checked against
								// the balls again.
								if(Fail_Cut_Point[0] !=null && Fail_Cut_Point[1] != null)
								{
									touch = CheckTouch();
								}
								// Inputs are kept when defeated so Fail_Cut_Point can still be
								// flashed.
								if(State != defeated)
								{
									Tmp_Cut_Point[0] = null;
									Tmp_Cut_Point[1] = null;
									activity.is_cut = false;
									activity.is_move = false;
									Fail_Cut_Point[0] = null;
									Fail_Cut_Point[1] = null;
									ok_slashes =false;
									touch = false;
									Stop_cut = false;
								}					
							}
						}
						else if(activity.is_move)//move动作
						{	
							// -100 is the sentinel for "no position recorded"; point[2] holds the
							// latest move position.
							if(activity.point[0].GetX() != -100 && activity.point[2].GetX() != -100)//如果起始点 以及上次的move点已经记录
							{
								
								if(main_polygon.Get_One_Point(activity.point[0],activity.point[2]))
								{
									if(main_polygon.Cut_num <2)
									{
										Tmp_Cut_Point[0] = main_polygon.Cut_Point[0];
									}
									else Tmp_Cut_Point[0] = null;
								}
								
								Tmp_Cut_Point[0] = activity.point[0];
								Tmp_Cut_Point[1] = activity.point[2];
								Fail_Cut_Point[0] = Tmp_Cut_Point[0];
								Fail_Cut_Point[1] = Tmp_Cut_Point[1];
								
								// Tests the live segment from the stroke start to the finger
								// against every metal line.
								if(Fail_Cut_Point[0] !=null && Fail_Cut_Point[1] != null)
								{
									for(int i=0;i<Metal_Line_Num;i++)
									{
									if(main_polygon.Is_Cross_Point(Fail_Cut_Point[0], Fail_Cut_Point[1], Metal_Line[i].start_point, Metal_Line[i].stop_point))
										{
											Cut_Metal_Line = true;
										}		
									}
								}
								// Touching metal during a drag releases balls that were stopped
								// (BallState 6) and abandons the live segment until the next move.
								if(Cut_Metal_Line)
								{
									for(int i=0;i<Ball_Num;i++)
									{
										if(ball[i].Stop)
										{
											ball[i].Stop = false;
											ball[i].BallState = 6;
										}
									}
									Cut_Metal_Line= false;
									have_Metal_Line_cut = false;
									// Setting point[2] back to the sentinel keeps this segment
									// from being tested again until the finger moves.
									activity.point[2].SetX(-100);
									Tmp_Cut_Point[0] = null;
									Tmp_Cut_Point[1] = null;
									Fail_Cut_Point[0] = null;//用于标记是否进行了失败切割
									Fail_Cut_Point[1] = null;
									ok_slashes =false;
									touch = false;
									Stop_cut = false;
								}
								else
								{
									// Without metal, any ball already stopped by the live segment
									// ends the attempt.
									for(int i=0;i<Ball_Num;i++)
									{
										if(ball[i].Stop)
										{
											i = Ball_Num;
											State = defeated;
										}
									}
								}
							}
						}
						
						if(falling_polygon !=null)
						{
							if(State != defeated)
							{
								for(int i=0;i<FALL_POLYGON_NUM;i++)//有菜在下降
								{
									if(falling_polygon[i].state == Falling_Polygon.Fall)
										falling_polygon[i].onDraw(canvas);
								}
								// Claims the first idle flash slot; if all are busy the flash is
								// skipped.
								if(Light_ok)
								{
									Lightpool: for (Light lt:lightPool){
										if(lt.lightState == 0){
								    		lt.lightState = 1;
								    		break Lightpool;
								    	}
									}
									Light_ok = false;
								}
							}
						}
						
						// A light at state 4 spawns a possible prop and frees the slot; lights at
						// 1 to 3 advance one frame.
						for (Light lt:lightPool){
							if(lt.lightState == 4){
								Create_Props();
								lt.lightState = 0;
							}
							else if(lt.lightState >= 1){
								DrawLight(canvas , lt);
							}
						}
				
						{
							for(int i=0;i<2;i++)
							{
								if(bullet[i].State ==1) bullet[i].onDraw(canvas);
							}
							// Win check: scale must reach success_factor, and scale != 1 keeps an
							// uncut level from counting.
							if(scale<=success_factor && scale != 1)//成功执行切割
							{
								end_time = System.currentTimeMillis();
								// Time penalty is 63 per whole 10 s, capped at 4000. Example:
								// 45000 ms gives (int) 4.5 = 4, so 252.
								m_timer_score = (int)(use_time/1000/10)*63 ;
								if(m_timer_score >4000) m_timer_score = 4000;
								m_Totalscore -= m_timer_score;
								// Slash penalty is 123 per slash, capped at 4000. Example: 5
								// slashes give 615.
								slashes_score = slashes_num*123;
								if(slashes_score >4000) slashes_score = 4000;
								m_Totalscore -= slashes_score;		
								m_Highest = activity.rec[activity.currentSet].score[activity.rec[activity.currentSet].currentLevel-1];
								// Bonus for cutting past the target. Example: success_factor 0.3
								// and scale 0.24 give 0.06 × 1000 / 0.3 = 200, so 10000 - 252 -
								// 615 + 200 = 9333, which rates 3.
								m_score = (int)((success_factor-scale)*1000/success_factor);
								m_Totalscore += m_score;	
								// Rating: 7500 or less gives 1, up to 9000 gives 2, above gives 3.
								if(m_Totalscore <=7500)
									Slashes = 1;
								else if(m_Totalscore >7500 && m_Totalscore<=9000)
									Slashes = 2;
								else if(m_Totalscore>9000)
									Slashes = 3;
								// Only a better score than the stored best is saved.
								if(m_Totalscore > m_Highest )
								{
									m_Highest = m_Totalscore;
									activity.rec[activity.currentSet].saveScore(m_Totalscore);
								}
								minutes = (int)(use_time/1000)/60;
								seconds = (int)(use_time/1000)%60;
								// Replaying an earlier level does not advance progress; only the
								// newest level raises passLevel.
								if(activity.rec[activity.currentSet].currentLevel >= activity.rec[activity.currentSet].passLevel)
								{
									activity.rec[activity.currentSet].passLevel ++;
									// Finishing the last level of set 0 or 1 opens the next set if
									// it is still locked.
									if(activity.currentSet<2 && activity.rec[activity.currentSet].passLevel > activity.rec[activity.currentSet].totalLevel && activity.rec[activity.currentSet+1].passLevel==0)
									{
										activity.rec[activity.currentSet+1].passLevel+=1;
										WelcomeView.boxState[activity.currentSet+1] = 1;
									}
									activity.rec[activity.currentSet].saveAllProperties();
								}
								State = ok;
							}
							
							// use_time already holds the Wait frames, so only the stamps are
							// zeroed and the paused interval is not counted.
							if(fPause)
							{
								end_time = System.currentTimeMillis();
								start_time = end_time = 0L;
								State = Pause;
							}
							if(!fontAni.isAnimiationDone)
								fontAni.onDraw(canvas,ScreenWidth/2,(ScreenHeight-50)/2);
						}
					break;
					case defeated:
						if(activity.isSound && !no_cut_sound1)
						{
							playSound(4, 0);
							no_cut_sound1 = true;
						}
						// Alternates every 10 frames: flicker 0-9 white, 10-19 black, 20-29 white;
						// the thread moves to Reset once flicker passes 30.
						if((flicker/10)%2 ==0)//绘制闪光切线
						{
							if(Fail_Cut_Point[0] !=null && Fail_Cut_Point[1] != null)
							{
								mpaint.setColor(Color.WHITE);
								canvas.drawLine((float)Fail_Cut_Point[0].GetX(), (float)Fail_Cut_Point[0].GetY(), (float)Fail_Cut_Point[1].GetX(), (float)Fail_Cut_Point[1].GetY(), mpaint);
							}
						}
						else
						{
							if(Fail_Cut_Point[0] !=null && Fail_Cut_Point[1] != null)
							{
								mpaint.setColor(Color.BLACK);
								canvas.drawLine((float)Fail_Cut_Point[0].GetX(), (float)Fail_Cut_Point[0].GetY(), (float)Fail_Cut_Point[1].GetX(), (float)Fail_Cut_Point[1].GetY(), mpaint);
							}
						}
						break;
					case Reset:
						Tmp_Cut_Point[0] = null;
						Tmp_Cut_Point[1] = null;
						activity.is_cut = false;
						activity.is_move = false;
						Fail_Cut_Point[0] = null;//用于标记是否进行了失败切割
						Fail_Cut_Point[1] = null;
						
						// Clears all in-flight pieces and props before Reset() reloads the level
						// and sets Resetok.
						for(int i=0;i<FALL_CHOPSTICKS_NUM;i++)
							falling_chopsticks[i].state = Falling_chopsticks.Wait;
						for(int i=0;i<PROPS_NUM;i++)
						{
							if(props[i] !=null)
							{
								props[i].Destroyed();
								props[i] = null;
							}
						}
						System.gc();
						Reset();
						break;
					case ok:
						Tmp_Cut_Point[0] = null;
						Tmp_Cut_Point[1] = null;
						activity.is_cut = false;
						activity.is_move = false;
						Fail_Cut_Point[0] = null;
						Fail_Cut_Point[1] = null;
						// Balls stop animating once the level is complete.
						for(int i=0;i<Ball_Num;i++)
						{
							ball[i].BallState = 0;
							ball[i].Stop = false;
						}
						break;
					case Pause:
						canvas.drawRect(0, 0, ScreenWidth, ScreenHeight, Bpaint);
						menu.onDraw(canvas);
						break;
					case Help: 
						
					    menu.onDraw(canvas);
					    break;
				}
				// The bar and success marker are hidden behind the pause and help menus.
				if(State != Help&& State != Pause)
				{
					if(!bmp_success.isRecycled()) canvas.drawBitmap(bmp_success, (float)successX, (float)successY, null);
					draw_chopsticks(canvas);
				}
				if(falling_chopsticks !=null&&State != defeated)
				{
					for(int i=0;i<FALL_CHOPSTICKS_NUM;i++)//有筷子在下落
					{
						if(falling_chopsticks[i].state == Falling_chopsticks.Fall)
							falling_chopsticks[i].onDraw(canvas);
					}
				}
				if(State == ok)
				{
					canvas.drawRect(0, 0, ScreenWidth, ScreenHeight, Bpaint);
					if(activity.isSound && !ok_sound)
					{ 
						playSound(6, 0);
						ok_sound = true;
					}
					if(activity.currentSet == 2 && Level == 20)
					{
						// Set 2, level 20 shows a three-line closing message; other levels show
						// "Level Completed".
						if(fontAnimation1 == null )
						{
							fontAnimation1 = new FontAnimation(activity, typeFace, "Thank You");
							fontAnimation2 = new FontAnimation(activity, typeFace, "New Levels Package Is");
							fontAnimation3 = new FontAnimation(activity, typeFace, "Coming Soon!!!");
							fontAnimation1.setFontSize(25*HD_FACTOR);
							fontAnimation2.setFontSize(25*HD_FACTOR);
							fontAnimation3.setFontSize(25*HD_FACTOR);
						}
						else
						{
							if(Statistics_num < 60)
							{
								fontAnimation1.onDraw(canvas,ScreenWidth/2,(ScreenHeight-50)/2 - fontAnimation1.getHeight());
								fontAnimation2.onDraw(canvas,ScreenWidth/2,(ScreenHeight-50)/2);
								fontAnimation3.onDraw(canvas,ScreenWidth/2,(ScreenHeight-50)/2 + fontAnimation3.getHeight());
							}
						}
						
					}
					else
					{
						if(fontAnimation1 == null )
							{
							fontAnimation1 = new FontAnimation(activity, typeFace, "Level Completed");
							fontAnimation1.setSpin((int) (14*HD_FACTOR));
							fontAnimation1.setFontSize(32*HD_FACTOR);
						}
						else{
							if(Statistics_num < 60)
								fontAnimation1.onDraw(canvas,800f/2,(ScreenHeight-50-fontAnimation1.getHeight())/2);
						}
					}
					// Statistics_num grows by one per thread iteration in ok, so the text shows
					// for about 60 frames (about 2 s at 35 ms) before the final menu.
					if(Statistics_num >= 60)
					{
						// Switches the menu mode once, then moves past 60 so later frames only
						// draw the menu.
						if(Statistics_num == 60)
						{
							menu.setMode(Menu.MODE_FINAL_MENU);
							Statistics_num ++;
						}
						menu.onDraw(canvas);
					}
				}
			}
			canvas.restore();
		}
	}

	double old_chopsticks1X;
	/**
	 * Shortens the bar in proportion to the area removed and drops the cut-off part as a falling
	 * chopsticks piece. Example: Start_chopsticks 57, chopsticks_len 593 and scale 0.7 move the
	 * left edge to 57 + 0.3 × 593 = 234.9.
	 */
	public void draw_chopsticks(Canvas canvas)
	{
		
		if(calculate_chopsticks)
		{
			old_chopsticks1X = chopsticks1X;
			// The bottom-left corner sits chopsticks_margin (10) to the right, giving the bar a
			// slanted left edge.
			chopsticks1X = Start_chopsticks + (1-scale)*chopsticks_len;
			chopsticks2X = Start_chopsticks + (1-scale)*chopsticks_len + chopsticks_margin;
			calculate_chopsticks = false;
			initChopSticks = true;
			// Uses the first idle falling slot; if none is idle the piece is not shown.
			chopsticks:for(int i=0;i<FALL_CHOPSTICKS_NUM;i++)
			{
				if(falling_chopsticks[i].state == Falling_chopsticks.Wait)
				{
					falling_chopsticks[i].setSmoth(true);
					falling_chopsticks[i].span = 0;
					falling_chopsticks[i].reference_startVY = 0;
					falling_chopsticks[i].state = Falling_chopsticks.Fall;
					falling_chopsticks[i].reference_timeY = System.nanoTime();
					falling_chopsticks[i].chopsticks1X = old_chopsticks1X;
					falling_chopsticks[i].chopsticks1Y = chopsticks1Y;
					// Before the first cut the bar's bottom-left x equals its top-left x, so the
					// first piece starts vertical; later pieces start with the 10-unit slant.
					if( !onecut)
					{
						falling_chopsticks[i].chopsticks2X = old_chopsticks1X ;
						onecut=true;
					}
					else
					{
						falling_chopsticks[i].chopsticks2X = old_chopsticks1X  + chopsticks_up ;
					}
					falling_chopsticks[i].chopsticks2Y = chopsticks2Y;
					// The piece's right edge follows the new left edge of the bar; chopsticks_up
					// equals chopsticks_margin, so the edges line up.
					falling_chopsticks[i].chopsticks3X = chopsticks1X + chopsticks_up;
					falling_chopsticks[i].chopsticks3Y = chopsticks3Y;
					falling_chopsticks[i].chopsticks4X = chopsticks1X;
					falling_chopsticks[i].chopsticks4Y = chopsticks4Y;
					
					break chopsticks;
				}
			}
		}
		
		// Rebuilt only after a change, since it allocates a new drawable and shader.
		if(initChopSticks)
		{
			initChopSticks = false;
			chopsticksPath.reset();
			chopsticksPath.moveTo((float)chopsticks1X, (float)chopsticks1Y);
			chopsticksPath.lineTo((float)chopsticks2X, (float)chopsticks2Y);
			chopsticksPath.lineTo((float)chopsticks3X, (float)chopsticks3Y);
			chopsticksPath.lineTo((float)chopsticks4X, (float)chopsticks4Y);
			chopsticksPath.close();
			// Standard size and bounds are both screen width by chopsticks_height, so path
			// coordinates map 1:1.
			chopsticksPath_mDrawable = new ShapeDrawable(new PathShape(chopsticksPath, activity.ScreenWidth , (float)chopsticks_height));
			Shader aShader = new BitmapShader(bmp_chopsticks, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			chopsticksPath_mDrawable.getPaint().setShader(aShader);
			chopsticksPath_mDrawable.setBounds(0, 0, (int)activity.ScreenWidth, (int)chopsticks_height);
		}
		if(State != Pause) chopsticksPath_mDrawable.draw(canvas);
	}
	
	/**
	 * Vertical offsets in pixels, one per frame, so a shake lasts seven frames.
	 */
	byte[] 	mainPolygonShakeParam 		= {4,-4,8,-8,4,-4,2};
	int			polygonShakeCount;					// 控制polygon抖动的计数
	Matrix 			polygonShakeMatrix 		= new Matrix();
	boolean			isShakeMainPolygon;
	Path polygonBakPath = new Path();
	public void draw_main_polygon(Canvas canvas)
	{
		// CHANAGED falls through into DRAW on purpose, so a rebuilt outline is drawn in the same
		// frame.
		switch (status_mainPolygon) {
			// Joins GetLineNum points of the main polygon into a closed path and keeps a copy in
			// polygonBakPath for the shake.
			case STATUS_MAIN_POLYGON_CHANAGED:
				int line_num = main_polygon.GetLineNum();
				mainPolygonDrawPath.reset();
				mainPolygonDrawPath.moveTo((float)main_polygon.GetPoint(0).GetX(), (float)main_polygon.GetPoint(0).GetY());
				for(int i =1 ;i < line_num;i++)
				{
					mainPolygonDrawPath.lineTo((float)main_polygon.GetPoint(i).GetX(), (float)main_polygon.GetPoint(i).GetY());
				}
				mainPolygonDrawPath.close();
				polygonBakPath.set(mainPolygonDrawPath);
				// Restores the clean background, then bakes the blurred shadow of the new outline
				// into bg, which onDraw already painted this frame.
				bgCanvas.drawBitmap(bgbak, 0, 0, mpaint);
				bgCanvas.drawPath(mainPolygonDrawPath, shadowPaint);
				status_mainPolygon ++;
			case STATUS_MAIN_POLYGON_DRAW:
				// While shaking, the path and the drawable bounds shift by the same offset so the
				// picture texture moves with the shape.
				if(isShakeMainPolygon){
					polygonShakeMatrix.reset();
					polygonShakeMatrix.postTranslate(0, mainPolygonShakeParam[polygonShakeCount]);
					mainPolygonDrawPath.set(polygonBakPath);
					mainPolygonDrawPath.transform(polygonShakeMatrix);
					mainPolygon_mDrawable.setBounds(0, mainPolygonShakeParam[polygonShakeCount], (int)ScreenWidth, (int)ScreenHeight);
					// After the last offset the path returns to its resting copy and shaking
					// stops.
					if(++polygonShakeCount == mainPolygonShakeParam.length)
					{
						polygonShakeCount = 0;
						mainPolygonDrawPath.set(polygonBakPath);
						isShakeMainPolygon = false;
					}
					canvas.drawPath(mainPolygonDrawPath, shadowPaint);
				}
				else{
					canvas.setDrawFilter(pfd);
				}
				mainPolygon_mDrawable.draw(canvas);
				// Removes the filter for the rest of this frame's drawing on this canvas.
				canvas.setDrawFilter(null);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Walks from (ax, ay) along the line of slope k in steps of one x unit, leftward for order 0
	 * and rightward otherwise, until the distance reaches d, and stores the point in expand_Light1
	 * or expand_Light2. Example: k = 1 and d = 50 add about 1.414 per step, so it stops after 36
	 * steps at distance 50.9.
	 */
	void GetPoint(double ax,double ay,double d,double k, int point_order)
	{
		double Tmp_d ;
		if(point_order == 0)
		{
			double Light_X = ax - 1;
			double Light_Y = (Light_X - ax)*k + ay;
			Tmp_d = Math.sqrt((ax-Light_X)*(ax-Light_X) + (ay-Light_Y)*(ay-Light_Y));
			while(Tmp_d<d)
			{
				Light_X = Light_X - 1;
				Light_Y = (Light_X - ax)*k + ay;
				Tmp_d = Math.sqrt((ax-Light_X)*(ax-Light_X) + (ay-Light_Y)*(ay-Light_Y));
			}
			
			expand_Light1X = Light_X;
			expand_Light1Y = Light_Y;
		}
		else
		{
			double Light_X = ax +  1;
			double Light_Y = (Light_X - ax)*k + ay;
			Tmp_d = Math.sqrt((ax-Light_X)*(ax-Light_X) + (ay-Light_Y)*(ay-Light_Y));
			while(Tmp_d<d)
			{
				Light_X = Light_X + 1;
				Light_Y = (Light_X - ax)*k + ay;
				Tmp_d = Math.sqrt((ax-Light_X)*(ax-Light_X) + (ay-Light_Y)*(ay-Light_Y));
			}
			expand_Light2X = Light_X;
			expand_Light2Y = Light_Y;
		 }	
	}
	
	/**
	 * Advances an active explosion by one step per render-loop iteration; a run starting from -1
	 * lasts four iterations before the bullet returns to State 0.
	 */
	public void BulletThread(int i)
	{	
		switch(bullet[i].State)
		{
			case 1:
				bullet[i].num++;
				if(bullet[i].num >2)
				{
					bullet[i].num = -1;
					bullet[i].State = 0;
				}
				break;
		}
	}
	
	/**
	 * Only arms the explosions at the metal hit points; onDraw draws active bullets and the render
	 * thread advances them while Bulleting is set.
	 */
	void DrawBullet(Canvas canvas)
	{
		for(int i=0 ;i<2;i++)
		{
			if(lightning_Point[i] != null)
			{
				bullet[i].x = lightning_Point[i].GetX();
				bullet[i].y = lightning_Point[i].GetY();
				bullet[i].State = 1;
				Bulleting = true;
			}
		}
	}
		
	int seconds , minutes;
	boolean isShowHelp;
	
	/**
	 * 子线程内执行屏幕刷新和动画刷新，可以人为控制刷新速度
	 */
	class TutorialThread extends Thread
	{
		private int num = 0;
		private SurfaceHolder surfaceHolder;
		/**
		 * Cleared by surfaceDestroyed; the loop ends after finishing its current frame.
		 */
		private boolean flag = true;
		private GameView m_gameView;
		public int span;
		public TutorialThread(SurfaceHolder surfaceHolder, GameView gameView)
		{
			this.surfaceHolder = surfaceHolder;
			m_gameView = gameView;
		}
		
		public void setFlag(boolean flag){
			this.flag = flag;
		}
		
		/**
		 * Loop body: lock the canvas, draw under the holder's lock, post. Then advance the
		 * frame-counted timers (bullets, flicker, Statistics_num, Restnum) and sleep what remains
		 * of span. A RuntimeException in one frame is printed and the loop continues.
		 */
		@Override 
		public void run()
		{	
			Canvas c = null;
			while(flag)
			{
				long recMs = System.currentTimeMillis();
				c =null;		
			
				// lockCanvas may return null; then onDraw draws nothing and the post is skipped.
				try{
					c = surfaceHolder.lockCanvas(null);
					synchronized(surfaceHolder)
					{
						m_gameView.onDraw(c);
					}
					
				}
				catch(RuntimeException ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					if(c != null)
					{
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}

				// Stamps start_time once, the first time the activity reports this view as
				// current.
				if(activity.current == activity.m_gameview && !calculagraph)
				{
					start_time = System.currentTimeMillis();
					calculagraph = true;
				}
				if(Bulleting)
				{
					for(int i =0 ;i <2; i++) BulletThread(i);
					if(bullet[0].State == 0 && bullet[1].State==0)
						Bulleting = false;
				}
				
				// Counts frames in defeated; after 31 the level resets.
				if(m_gameView.State == defeated)
				{
					m_gameView.flicker++;
					if(m_gameView.flicker > 30)
					{
						m_gameView.flicker = 0;
						m_gameView.State = Reset;
					}
				}
				if(m_gameView.State == ok)
				{
					Statistics_num++;
				}
				// Sound 7 plays on the third Resetok iteration; the sixth returns to Load.
				if(m_gameView.State == Resetok)
				{
					m_gameView.Restnum++;
					if(m_gameView.Restnum == 3 && activity.isSound)
						playSound(7, 0);
					if(m_gameView.Restnum  >5)
					{
						m_gameView.Restnum  = 0;
						m_gameView.State  = Load;
					}
				}
				// Example: a 12 ms frame with span 35 sleeps 23 ms; a frame slower than span does
				// not sleep.
				long actualMs = System.currentTimeMillis() - recMs;
				
				if(actualMs < span)
				{
					try{
						Thread.sleep(span-actualMs);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				
			}	
		}
	}
	
	
	/**
	 * DOWN starts a stroke, MOVE keeps requesting cuts from the stroke start to the finger, and UP
	 * requests a final cut; the render thread consumes each request by clearing is_cut. Returning
	 * true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			try{
				if(!activity.chage_scale)
				{
					// Converted to game units the same way onDraw scales the canvas.
					start_x = event.getX()/activity.Big_X_factor;
					start_y = event.getY()/activity.Big_X_factor;
				}
				else
				{
					start_x = event.getX();
					start_y = event.getY();
				}
				switch(State)
				{	
					case defeated:
						break;
					case Wait:
						// A tap can catch a falling prop only while props are falling (State 1).
						if(isProps_fall())
						{
							for(int i=0;i<Current_Props_num;i++)
							{
								if(props[i] != null && props[i].State == 1)
									props[i].checkTouch(start_x, start_y);
							}
						}
						break;
					case ok:
					case Pause:
						
						menu.onTouchActionDown(start_x,start_y);
						break;
				}
				// A new stroke clears the forgiveness a general granted to the previous one.
				Stop_stroke = false;
				activity.point[0].SetX(start_x);
				activity.point[0].SetY(start_y);
				activity.point[1].SetX((double)start_x);
				activity.point[1].SetY((double)start_y);
				activity.point[2].SetX((double)start_x);
				activity.point[2].SetY((double)start_y);
				// The pause button is hit-tested against the stop bitmap at Stop_x, Stop_y; the
				// timer is paused with it.
				if(start_x > Stop_x&&start_x < Stop_x+bmp_stop.getWidth()&& start_y > Stop_y && start_y < Stop_y + bmp_stop.getHeight()&& 
						(activity.point[0].GetX() ==-100 ||!(Math.abs(start_x-activity.point[0].GetX())> 1)) && fPause == false)
				{
					fPause = true;
					menu.setMode(Menu.MODE_PAUSE_MENU);
					State = Pause;
					timer.puase();
				}
	            break; 
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(!activity.is_cut)
			{
				// Records the finger as point[2] only when it moved more than 0.001 from the
				// stroke start, which drives the live-segment checks in onDraw.
				if(State == Wait){
					if(!activity.chage_scale)
					{
						start_x = event.getX()/activity.Big_X_factor;
						start_y = event.getY()/activity.Big_X_factor;
					}
					else
					{
						start_x = event.getX();
						start_y = event.getY();
					}
					if(activity.point[0].GetX() != -100)
					{
						if(Math.abs(start_x - activity.point[0].GetX())> 0.001|| Math.abs(start_y - activity.point[0].GetY())>0.001)
						{
							activity.point[2].SetX((double)start_x);
							activity.point[2].SetY((double)start_y);
							activity.is_move = true;		
						}
						else{
							activity.is_move = false ;
						}
					}
				}
			}
				
				// After a piece falls, the stroke restarts at the finger.
				if(activity.isResample)//如果新产生了下落的多边形，则需要重新定位移动画面的起始点，要将第一个点的坐标更新为当前点的坐标
				{
					activity.point[0].SetX(start_x);
					activity.point[0].SetY(start_y);
					activity.isResample = false;
				}
				if(!activity.is_cut)
				{
					activity.stop_x = (int)event.getX();
					activity.stop_y = (int)event.getY();
					activity.point[1].SetX((double)start_x);
					activity.point[1].SetY((double)start_y);
					

					// While the stroke start still lies inside the polygon it follows the finger,
					// so a cut begins where the drag leaves it.
					if(main_polygon.CheckInPolygon(activity.point[0]))
					{
						activity.point[0].SetX((double)start_x);
						activity.point[0].SetY((double)start_y);
					}
					cut_sound = false;
					no_cut_sound = false;
					no_cut_sound2 = false;
					// Each MOVE with no cut pending posts a new cut request, so cuts are evaluated
					// during the drag; the sound latches reset per request.
					activity.is_cut = true;
				}
			
			break;
			
		case MotionEvent.ACTION_UP:
			// Any pending request is dropped, then in Wait a final one is posted using the last
			// DOWN or MOVE position.
			activity.is_cut = false;
			switch(State)
			{	
				case Wait:
					// On small screens stop_x and stop_y are scaled by Small_X_factor instead of
					// Big_X_factor.
					if(activity.ScreenWidth <= Sushi_Slash_Activity.Small_Standard_Width)
					{
						if(!activity.chage_scale)
						{
							activity.stop_x = event.getX()/activity.Small_X_factor;
							activity.stop_y = event.getY()/activity.Small_X_factor;
						}
						else
						{
							activity.stop_x = event.getX();
							activity.stop_y = event.getY();
						}
					}
					else
					{
						if(!activity.chage_scale)
						{
							activity.stop_x = event.getX()/activity.Big_X_factor;
							activity.stop_y = event.getY()/activity.Big_X_factor;
						}
						else
						{
							activity.stop_x = event.getX();
							activity.stop_y = event.getY();
						}
					}
					activity.point[1].SetX((double)start_x);
					activity.point[1].SetY((double)start_y);
					cut_sound = false;
					no_cut_sound = false;
					no_cut_sound2 = false;
					activity.is_cut = true;
					break;
					
				case ok:
				case Pause:
				case Help:
					menu.onTouchActionUp();
					break;

				
			}
			
			break;
		}
		return true;
	}
	
	/**
	 * Moves Cut_Point[1] to 1.2 times the stroke length from Cut_Point[0] in the same direction.
	 * Because it is aliased, activity.point[1] moves too.
	 */
	public void expendingCutLine(){
		try{
			double distance = Line_Lens(Cut_Point[0].GetX(),Cut_Point[0].GetY(),Cut_Point[1].GetX(),Cut_Point[1].GetY());
			// atan returns an angle between -90 and 90 degrees, so the direction is flipped below
			// when the end lies left of the start.
			double du = Math.atan(GetSlope(Cut_Point[0],Cut_Point[1]));
			double x,y;
			// Example: (0,0) to (10,0) gives x = 12; (10,0) to (0,0) gives x = 10 - 12 = -2. A
			// vertical stroke has infinite slope, atan gives ±90 degrees, and sin supplies the
			// direction.
			if(Cut_Point[0].GetX()<=Cut_Point[1].GetX()){
				x = Cut_Point[0].GetX()+Math.cos(du)*(expendingFactor * distance);
				y = Cut_Point[0].GetY()+Math.sin(du)*(expendingFactor * distance);
			}else{
				x = Cut_Point[0].GetX()-Math.cos(du)*(expendingFactor * distance);
				y = Cut_Point[0].GetY()-Math.sin(du)*(expendingFactor * distance);
			}
			Cut_Point[1].SetX(x);
			Cut_Point[1].SetY(y);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public double Line_Lens(double startx, double starty, double stopx, double stopy)
	{
		return Math.sqrt( (startx - stopx)*(startx - stopx) + (starty - stopy)*(starty - stopy) );
	}
	
	/**
	 * Plain double division: a vertical pair yields ±Infinity and identical points yield NaN;
	 * nothing is thrown.
	 */
	public double GetSlope(Point a, Point b)
	{
		return (b.GetY()-a.GetY())/(b.GetX()-a.GetX()) ;
	}
	
	/**
	 * Decides which half of a split survives. A half with no live ball is the removed piece, the
	 * other becomes main_polygon, and fcut is set. When both halves hold balls nothing is cut and
	 * sound 3 plays once. The return value is always true.
	 */
	boolean Check_Ball_In()		//判断是否有球在切线上
	{
		boolean main_IN = false;
		boolean second_IN = false;
		fcut = false;
		// A forgiven stroke, or a metal hit without lightning, returns before any test, leaving
		// fcut false so no piece is removed.
		if(Stop_cut || Stop_stroke || Cut_Metal_Line&&!start_lighting) return true;
		
		// ball_Point is reused for every test to avoid allocation.
		for(int i=0;i<Ball_Num;i++)
		{	
			if(!ball[i].Die)
			{
				ball_Point.SetX(ball[i].x);
				ball_Point.SetY(ball[i].y);
				ball_Point.SetID(i);
				if(Tmp_main_polygon.CheckInPolygon(ball_Point)) main_IN = true;
				if(Tmp_Second_polygon.CheckInPolygon(ball_Point)) second_IN = true;
			}
		}
		
		// If both halves are ball-free, the second test wins and Tmp_main_polygon is kept.
		if(!main_IN)
		{
			main_polygon = Tmp_Second_polygon;
			Second_polygon = Tmp_main_polygon;
			fcut = true;
		}
		
		if(!second_IN)
		{
			main_polygon = Tmp_main_polygon;
			Second_polygon = Tmp_Second_polygon;
			fcut = true;
		}
		if(fcut)
		{
			
			// Each live ball's boundary copy is rebuilt from the new outline and set to BallState
			// 6.
			for(int i=0;i<Ball_Num;i++)
			{
				if(!ball[i].Die)
				{	
					ball[i].polygon.SetLineNum(0);
					ball[i].polygon.SetPointNum(0);
					for(int j=0;j<main_polygon.GetPointNum();j++)
					{
						ball[i].polygon.AddPoint(main_polygon.Polygon_Point[j].GetX(), main_polygon.Polygon_Point[j].GetY());
					}
					ball[i].polygon.CreateLine();
					ball[i].BallState = 6;
				}
			}
			
			return true;
		}
		else
		{
			// Both halves hold a ball: balls go to BallState 2 and are released from Stop.
			if(activity.isSound && !no_cut_sound)
			{
				playSound(3, 0);
				no_cut_sound = true;
			}
			for(int i=0;i<Ball_Num;i++)
			{
				ball[i].BallState = 2;
				ball[i].Stop = false; 
			}
		}
		return true;
	}
	
	/**
	 * Restores the level to its start without reloading bitmaps: bar position, counters and flags,
	 * polygon, balls, falling pieces, flashes and messages. It ends in Resetok, which the render
	 * thread turns into Load.
	 */
	void Reset()
	{
		Restnum = 0;
		if(!activity.chage_scale)
		{
			chopsticks1X = 57;		// X 坐标
			chopsticks1Y = 32;		// Y 坐标
			chopsticks2X = 57;
			chopsticks2Y = 46+32;
			chopsticks3X = 750;
			chopsticks3Y = 46+32;
			chopsticks4X = 750;
			chopsticks4Y = 32;
			chopsticks_len = 593;	// 筷子初始长度
			Props_y = ScreenHeight - 50*HD_FACTOR ;
		}
		else
		{
			// With chage_scale set the bar is laid out in scaled coordinates, unlike initView,
			// which sets the same corners unscaled in both branches.
			chopsticks1X = 57*activity.Big_X_factor;		// X 坐标
			chopsticks1Y = 32*activity.Big_X_factor;		// Y 坐标
			chopsticks2X = 57*activity.Big_X_factor;
			chopsticks2Y = 78*activity.Big_X_factor;
			chopsticks3X = 750*activity.Big_X_factor;
			chopsticks3Y = 78*activity.Big_X_factor;
			chopsticks4X = 750*activity.Big_X_factor;
			chopsticks4Y = 32*activity.Big_X_factor;			
			chopsticks_len = 593*activity.Big_X_factor;
			Props_y = activity.m_screenHeight - 50*HD_FACTOR*activity.Big_X_factor ;
		}
		Statistics_num = 0;
		onecut = false;
		lightning_num = 0;
		
		use_time = 0;
		start_time = System.currentTimeMillis();
		end_time = start_time;
		Start_chopsticks = chopsticks1X;
		calculate_chopsticks = false;
		fstop = false;
		Re_cut = false;
		Re_cut_in = false;
		Cut_Metal_Line = false;
		have_Metal_Line_cut = false;
		Success = false;
		ok_slashes = false;
		Re_cut_num = 0;
		touch = false;
		m_Totalscore = 10000;
		Bulleting = false;
		cut_sound = false;
		no_cut_sound = false;
		no_cut_sound1 = false;
		no_cut_sound2 = false;
		ok_sound = false;
		help_next = false;
		fPause = false;
		Props_fall = false;
		Stop_cut = false;
		start_lighting = false;
		fDelay = false;
		slashes_num = 0;
		scale = 1;
		// Emptied first because Load_polygon appends points.
		main_polygon.SetPointNum(0);
		main_polygon.SetLineNum(0);
		main_polygon.Cut_num = 0;
		main_polygon.One_Cutnum = 0;
		Tmp_Second_polygon.SetPointNum(0);
		Tmp_Second_polygon.SetLineNum(0);
		Tmp_Second_polygon.Cut_num = 0;
		Load_polygon();
		// Area is not recomputed; the config outline is unchanged, so scale starts at 1 again.
		TotalArea = main_polygon.GetArea();
		timer.start();

		// Creates fresh Ball objects from the config; their outline copies are then cleared and
		// refilled from main_polygon.
		Load_ball();
		
		timer.start();
		
		for(int i=0;i<Ball_Num;i++)
		{
			ball[i].polygon.SetLineNum(0);
			ball[i].polygon.SetPointNum(0);
			ball[i].polygon.Cut_num = 0;
		}
		
		for(int i=0;i<main_polygon.GetPointNum();i++)
			for(int j=0;j<Ball_Num;j++)
				ball[j].polygon.AddPoint(main_polygon.Polygon_Point[i].GetX(), main_polygon.Polygon_Point[i].GetY());
		
		for(int j=0;j<Ball_Num;j++)
		{
			ball[j].polygon.CreateLine();
			ball[j].drawx = ball[j].x;
			ball[j].drawy = ball[j].y;
			ball[j].Stop = false;
			ball[j].BallState = 1;		
		}

		Current_Props_num = 0;
		
		// Returns every falling piece to its idle Wait state with its motion fields restored.
		for(Falling_Polygon fp:falling_polygon){
			fp.state = Falling_Polygon.Wait;
			fp.current_margin = 1;
			fp.Smooth = true;
			fp.degrees = 0;
		}
		
		// Fresh lights drop any flash still running.
		for(int i=0;i<lightPool.length;i++)
			lightPool[i] = new Light();
		activity.is_cut = false ;
		Fail_Cut_Point[0] = null;
		Fail_Cut_Point[1] = null;
		status_mainPolygon = STATUS_MAIN_POLYGON_CHANAGED;
		initChopSticks = true;
		if(fontAnimation1 != null) fontAnimation1.destory();
		fontAnimation1 = null;
		if(fontAnimation2 != null) fontAnimation2.destory();
		fontAnimation2 = null;
		if(fontAnimation3 != null) fontAnimation3.destory();
		fontAnimation3 = null;
		// The render thread counts six Resetok iterations before play restarts in Load.
		State = Resetok;
	}

	
	/**
	 * Called when a flash ends. A big cut relative to the remaining area starts the polygon shake;
	 * then a prop may spawn at the cut midpoint in the next props slot.
	 */
	void Create_Props()
	{
		if(cut_Area >= TotalArea *	PROPS_QUOTIETY){
			isShakeMainPolygon = true;
		}
		// A prop spawns only if the level has props enabled and fewer than ten have spawned since
		// the level reset, and then either (no prop is falling, the cut took at least 25% of the
		// pre-cut area, and a 40% roll succeeds) or a 6% roll succeeds.
		if(Have_Props != 0 && Current_Props_num < props.length
			&&( ( 	   !isProps_fall() && cut_Area >= pre_Area *	PROPS_QUOTIETY && Math.random() < 0.40 ) ||
			Math.random()	< 0.06 )
		   )
		{
			// Slots are reused across resets: an existing Props is reset instead of recreated.
			if(props[Current_Props_num] == null){
				props[Current_Props_num] = new Props(this);
			}else{
				props[Current_Props_num].resetProps(this);
			}
			props[Current_Props_num].State = 1;
			// Spawned at the midpoint of the cut that produced the flash.
			props[Current_Props_num].x = middleX;
			props[Current_Props_num].y = middleY;
			props[Current_Props_num].sequence = Current_Props_num;
			// TIME_DELAY and GENERAL each have a 30% chance, LIGHTNING and FLAME each 20%. GENERAL is
			// given only while fewer than two are held.
			int Props_Type = (int) (Math.random()*10) ;		//random creates a props
			// The drop sound plays before the type is chosen, so it also plays when the GENERAL
			// roll assigns no type.
			if(activity.isSound) playSound(SOUND_DROP_PROP, 0);
			switch(Props_Type)
			{
				case 0:case 1:case 2:
					props[Current_Props_num].Type = Props.TIME_DELAY;
					props[Current_Props_num].initBitmaps(getResources());
					break;
				case 3:case 4:case 5:
					if(have_general()<2)
					{
						props[Current_Props_num].Type = Props.GENERAL;
						props[Current_Props_num].initBitmaps(getResources());
					}
					break;
				case 6:case 7:
					props[Current_Props_num].Type = Props.LIGHTNING;
					props[Current_Props_num].initBitmaps(getResources());
					break;
				case 8:case 9:
					props[Current_Props_num].Type = Props.FLAME;
					props[Current_Props_num].initBitmaps(getResources());
					break;
			}
			// Counts every spawn, whatever its type.
			Current_Props_num++;
		}
	}
	
	/**
	 * Consumes the first live TIME_DELAY prop in State 3 by marking it dead and idle; setting i
	 * ends the scan.
	 */
	void Update_Delay_Props()
	{
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.TIME_DELAY && !props[i].die && props[i].State == 3)
			{
				props[i].die = true;
				props[i].State = 0;
				i=Current_Props_num;
				
			}
		}
	}
	
	/**
	 * Position of a prop among the live State-3 props before it. Example: props 0 and 2 in State 3
	 * give 2 for sequenceID 3.
	 */
	int Get_sequence(int sequenceID){
		int id = 0;
		for(int i=0;i<sequenceID;i++)
			if(props[i].State == 3 && ! props[i].die)
				id++;
		return id;
	}
	
	boolean have_flame()
	{
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.FLAME && props[i].State == 3)
				return true;
		}
		return false;
	}
	
	/**
	 * have_general and have_lightning count props of their type in State 3; have_flame only
	 * reports whether one exists.
	 */
	int have_general()
	{
		int num = 0;
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.GENERAL && props[i].State == 3)
				num ++;
		}
		return num;
	}
	
	int have_lightning()
	{
		int num = 0;
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.LIGHTNING && props[i].State == 3)
				num++;
		}
		return num;
	}
	
	/**
	 * Each del_one helper kills only the first matching State-3 prop it finds.
	 */
	void del_one_flame()
	{
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.FLAME && props[i].State == 3)
			{
				props[i].die = true;
				props[i].State = 0;
				i=Current_Props_num;
				
			}
		}
	}
	
	void del_one_general()
	{
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.GENERAL && props[i].State == 3)
			{
				props[i].die = true;
				props[i].State = 0;
				i=Current_Props_num;
				
			}
		}
	}
	
	public void del_one_lightning()
	{
		for(int i=0;i<Current_Props_num;i++)
		{
			if(props[i].Type == Props.LIGHTNING && props[i].State == 3)
			{
				props[i].die = true;
				props[i].State = 0;
				i=Current_Props_num;
				
			}
		}
	}
	
	/**
	 * States 1 and 2 count as falling; Create_Props starts new props at 1.
	 */
	public boolean isProps_fall(){
		for(int i=0;i<Current_Props_num;i++)
			if(props[i].State == 1 || props[i].State == 2)
				return true;
		return false;
	}
	
	public static final int  SOUND_DROP_PROP = 8;
	public static final int  SOUND_TOUCH_PROP = 9;
	public static final int  SOUND_REMOVE_SUSHI = 10;
	
	public SoundPool soundPool;
	public HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Keys 1 to 7 are plain numbers used directly in playSound calls; 8 to 11 have named
	 * constants. At most four sounds play at once.
	 */
	void initSounds() {
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(1, soundPool.load(this.getContext(), R.raw.cut, 1));
        soundPoolMap.put(2, soundPool.load(this.getContext(), R.raw.cut1, 1));
        soundPoolMap.put(3, soundPool.load(this.getContext(), R.raw.no, 1));
        soundPoolMap.put(4, soundPool.load(this.getContext(), R.raw.no1, 1));
        
        soundPoolMap.put(6, soundPool.load(this.getContext(), R.raw.ok, 1));	//level completed
        soundPoolMap.put(7, soundPool.load(this.getContext(), R.raw.reset, 1));	//level resetted
        soundPoolMap.put(5, soundPool.load(this.getContext(), R.raw.no2, 1));
        soundPoolMap.put(SOUND_DROP_PROP, soundPool.load(this.getContext(), R.raw.fprop, 1));	//props fall
        soundPoolMap.put(SOUND_TOUCH_PROP, soundPool.load(this.getContext(), R.raw.tprop, 1));	//props touched
        soundPoolMap.put(SOUND_REMOVE_SUSHI, soundPool.load(this.getContext(), R.raw.delsushi, 1));
        soundPoolMap.put(SOUND_CUT_IRON, soundPool.load(this.getContext(), R.raw.cutiron, 1));	//metal bar cut
    }
	
	/**
	 * Plays at the music stream's current volume ratio, e.g. 7 of 15 gives about 0.47, at priority
	 * 1 and normal rate.
	 */
	void playSound(int sound, int loop) {
        AudioManager mgr = (AudioManager)this.getContext().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);
    }
	
	/**
	 * Computes the cut midpoint into middleX and middleY, then probes a point off the cut along
	 * the perpendicular: inside the remaining polygon gives Fall_Type 0, outside gives 1. Always
	 * returns true.
	 */
	boolean Get_Fall_direction(Canvas canvas){
		double minX=0;
		
		// The left end's x is used as the base for the midpoint.
		if(Cut_Point[0].GetX()>Cut_Point[1].GetX())
		{
			minX = Cut_Point[1].GetX();
		}
		if(Cut_Point[1].GetX()>Cut_Point[0].GetX())
		{
			minX = Cut_Point[0].GetX();
		}
		
		if(Math.abs(Cut_Point[0].GetX()-Cut_Point[1].GetX())<0.001)
		{
			minX = Cut_Point[0].GetX();
		}
		
		
		// For a near-horizontal cut middleY is not recomputed and the probe is taken at x =
		// middleX.
		if(Math.abs(Cut_Point[0].GetY() - Cut_Point[1].GetY())<0.001){
			middleX = Math.abs(Cut_Point[0].GetX() - Cut_Point[1].GetX())/2 + minX;
			double x = middleX;
			double y = Fall_slpoe * (x-middleX) + middleY;
			boolean IN = main_polygon.CheckInPolygon(Fail_Test_Point = new Point(x,y, 0));
			if(IN)	Fall_Type = 0;
			else Fall_Type = 1;
		}
		else
		{
			// Example: a cut from (0,0) to (10,10) gives middle (5,5); Fall_slpoe is -1, so the
			// probe is (8,2).
			middleX = Math.abs(Cut_Point[0].GetX() - Cut_Point[1].GetX())/2 + minX;
			middleY = Light_slpoe*(middleX - Cut_Point[0].GetX()) + Cut_Point[0].GetY();
			double x = middleX + 3;
			double y = Fall_slpoe*(x-middleX) + middleY;
			boolean IN = main_polygon.CheckInPolygon(Fail_Test_Point = new Point(x,y, 0));
			if(IN)	Fall_Type = 0;
			else Fall_Type = 1;
		}
		return true;
	}
	
	/**
	 * Lets every ball run its own check first, then switches to defeated if any ball reports Stop.
	 * Always returns true.
	 */
	boolean CheckTouch()
	{
		for(int i=0;i<Ball_Num;i++)
		{
			ball[i].checkTouch();
		}
		for(int i=0;i<Ball_Num;i++)
		{
			if(ball[i].Stop)
			{
				i = Ball_Num;
				State = defeated;
			}
		}
		return true;
	}
	
	/**
	 * On the first creation the render thread starts and play begins in Help or Load. A finished
	 * Java Thread cannot be restarted, so a later creation, after a pause, builds a new render
	 * thread and shows the pause menu.
	 */
	public void surfaceCreated(SurfaceHolder arg0) {
		if(thread.getState()==Thread.State.NEW)
		{			
			thread.start();
			if(isShowHelp)
			{
				menu.setMode(Menu.MODE_HELP);
				State = Help;
			}
			else
			{
				State = Load;
			}
		}
		else
		{
			thread = new TutorialThread(getHolder(),this);
	        thread.start();
	        menu.setMode(Menu.MODE_PAUSE_MENU);
		}
		// The move thread is started only once; a pause does not stop it.
		if(moveThread.getState() == Thread.State.NEW)
		{
			moveThread.start();
		}
		
	}
	
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
			
		
	}
	
	/**
	 * 停止线程；若不是暂停则释放资源，否则进入暂停状态
	 */
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Stops the render loop and waits 200 ms so the current frame can finish before resources
		// are freed.
		thread.setFlag(false);
		try{
			Thread.sleep(200);
		}catch(Exception e){}
		// On a real exit everything is released; on an activity pause the game pauses as with the
		// Back key, so it can resume.
		if(!activity.isOnPaused)
		{	
			moveThread.setFlag(false);
			fstop = true;
			for(int i=0;i<2;i++)
			{
				bullet[i].Destroyed();
			}
			for(int i=0;i<Ball_Num;i++)
			{
				ball[i].Destroyed();
			}
			for(int i=0;i<FALL_POLYGON_NUM;i++)
			{
				falling_polygon[i].Destroyed();
			}
			for(int i=0;i<FALL_CHOPSTICKS_NUM;i++)
			{
				falling_chopsticks[i].Destroyed();
			}
			for(int i=0;i<PROPS_NUM;i++)
			{
				if(props[i] !=null)
				{
					props[i].Destroyed();
					props[i] = null;
				}
			}
			// After this the level's bitmaps and sounds are gone, so the view cannot be drawn
			// again without a new GameView.
			bitmap.recycle();
			bitmap1.recycle();
			bg.recycle();
			bgbak.recycle();
			bmp_bullet1.recycle();
			bmp_bullet2.recycle();
			bmp_bullet3.recycle();
			bmp_chopsticks.recycle();
			soundPool.release();
			for(Bitmap bmp:bmp_round){
				bmp.recycle();
			}
			for(Bitmap bmp:bmplight){
				bmp.recycle();
			}
			if(fontAni != null) fontAni.destory();
			if(fontAnimation1 != null) fontAnimation1.destory();
			if(fontAnimation2 != null) fontAnimation2.destory();
			if(fontAnimation3 != null) fontAnimation3.destory();
			menu.destory();
			bmpYS1.recycle();
			bmpYS.recycle();
			bmpHY1.recycle();
			bmpHY.recycle();
			bmpPT1.recycle();
			bmpPT.recycle();
			bmpSD1.recycle();
			bmpSD.recycle();
			
			m_Canvas = null;
			mainPolygonDrawPath = null;
			shadowPaint = null;
			mainPolygon_mDrawable = null;
			aShader = null;
			System.gc();
		}
		else{
			// Pauses the timer only if it was not already paused, and leaves State at Pause for
			// the next surfaceCreated.
			if(!fPause){
				fPause = true;
				timer.puase();
			}
			State = Pause;
		}
	}
}
