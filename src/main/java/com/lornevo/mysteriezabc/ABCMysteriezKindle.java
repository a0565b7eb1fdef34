/*
 * Hosts a native game engine in a full-screen landscape activity: onCreate loads the engine, sets
 * up the GL view with a text-field overlay on top, starts a repeating handler tick and registers
 * screen-state receivers. Touch and key input wait in two lists until SRender passes them to
 * native code, then updates the HTTP, FBConnect and download helpers and renders. Pausing and
 * resuming go through RealOff and RealOn, gated by AppActive, AppEntered and the receiver's
 * USER_PRESENT flag, so the game resumes only when the activity is in front and the user is
 * present. Static entry points reach the activity through `instance`, and dialogs, alerts and
 * purchase requests are posted to mHandler so they run on the main thread.
 */
package com.lornevo.mysteriezabc;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SensorEventListener so it receives accelerometer readings itself; RealOn and
 * StartAccelerometer register it and RealOff and StopAccelerometer remove it.
 */
public class ABCMysteriezKindle extends PaymentActivity implements SensorEventListener {

	private static final String TAG = "MainActivity";
	/**
	 * Set at the start of onCreate; only SOnUserPresent, the accelerometer switches and SRender
	 * check it for null, so the other static methods need onCreate to have run.
	 */
	static ABCMysteriezKindle instance;
	private GamelabGLSurfaceView glView;
    public Handler mHandler;
    private Timer timer;
    private UpdateTimeTask mUpdateTimeTask;
    private AbsoluteLayout frameLayout;
    /**
     * Set by SRender when native code declines the back key; the next OnTimer tick sends the task
     * to the back and clears it, so the move happens on the handler's thread rather than inside
     * SRender.
     */
    private boolean mIsNeedHide = false;
    /**
     * Filled by AddTouchInfo and onKeyDown, then drained and cleared in order by SRender each
     * frame.
     */
    private ArrayList<TouchInfo> mTouchInfos = new ArrayList<TouchInfo>();
    private ArrayList<KeyInfo> mKeyInfos = new ArrayList<KeyInfo>();
    private TextInputsManager textInputsManager;
    private boolean mIsBillingSupported = false;
    private InAppBillingHelper mBillingHelper;
    /**
     * Written by OpenWifiSettings and read and reset by the next OnTimer tick, which opens the
     * Wi-Fi settings screen.
     */
    public boolean mIsNeedOpenWifiSettings = false;
    private boolean mIsUseAmazonBilling = false;
    /**
     * Maps each request id from initiatePurchaseRequest to the product id it was made for, so the
     * purchase callbacks can report the product rather than the request.
     */
    public Map<String,String> amazonRequestIds = new HashMap<String, String>();
    
    public static Application application;
    /**
     * Captured once in onCreate from the default display; nothing in this class updates them on
     * rotation.
     */
    public static int screenWidth;
    public static int screenHeight;
    static {
        // Runs when the class loads, so libgame.so is in place before any native method below is
        // called.
        System.loadLibrary("game");
    }

    static native void render();
    /**
     * onCreate passes the APK path (sourceDir) as the first argument and the app's data directory
     * (dataDir) as the second.
     */
    native void initEngine(String cacheDir, String sdcardPath);
    static native void onTouchDown(float x, float y);
    static native void onTouchMove(float x, float y);
    static native void onTouchUp(float x, float y);
    static native void onWindowChanged(int w, int h);
    static native void initWindow(int w, int h);
    static native void onDidAccelerate(float x, float y, float z);
    static native void killWindow();
    static native void onOrientationChange(int orientation);
    static native void onDialogOk(int anId);
    static native void onDialogCancel(int anId);
    static native void onDialogError(int anId);
    static native void onHttpComplete(int anId, byte[] aResponse);
    static native void onHttpError(int anId);
    static native void onApplicationPause();
    static native void onApplicationResume();
    /**
     * One receiver handles screen on, screen off and user present; onCreate registers it once for
     * each filter.
     */
    AppBroadcastReceiver screenres = new AppBroadcastReceiver();
    IntentFilter onFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    IntentFilter offFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    IntentFilter usprFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
    /**
     * AppActive is true between RealOn and RealOff; AppEntered is true between onResume and
     * onPause.
     */
    public boolean AppActive = false;
    public boolean AppEntered = false;
    
    static native boolean onBackKeyDown();
    static native boolean onMenuKeyDown();
    static native void onDoubleTap(float x, float y);
    
    static native void onMultipleTouchDown(int aPointerId, float x, float y);
    static native void onMultipleTouchMove(int aPointerId, float x, float y);
    static native void onMultipleTouchUp(int aPointerId, float x, float y);
    static native void onStartMultipleTouchSend();
    static native void onEndMultipleTouchSend();
    
    public static native void amazonPaymentResult(int aResult, String aProductName);
    
    /**
     * Viewport position and scale queried by AddTextInput to turn game coordinates into screen
     * pixels.
     */
    static native float GetViewportX();
    static native float GetViewportY();
    static native float GetViewportWidth();
    static native float GetViewportHeight();
    static native float GetViewportScaleX();
    static native float GetViewportScaleY();
	Sensor mAccelerometerSensor;
	SensorManager mSensorManager;
	/**
	 * Records whether the game asked for accelerometer data; RealOff leaves it as is, so RealOn
	 * can register again after a pause.
	 */
	static boolean isAccelerometerStarted = false;
	
	/**
	 * Written on SCREEN_OFF and compared on SCREEN_ON to measure how long the screen was off.
	 */
	public static long screenOffTime = 0;      
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        application = this.getApplication();
        ApplicationInfo info = application.getApplicationInfo();
        // The engine is created before the GL view and its renderer, so it exists before any
        // render callback.
        initEngine(info.sourceDir, info.dataDir);
        glView = new GamelabGLSurfaceView(this);
        glView.setRenderer(new Renderer());
        glView.setKeepScreenOn(true);
        setContentView(glView);
		// Transparent overlay above the GL view; AddTextInput and MoveTextInput place native text
		// fields in it at absolute pixel positions.
		frameLayout = new AbsoluteLayout(this);
		ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(frameLayout, contentLayoutParams);            
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        List<Sensor> deviceSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        // Keeps the first accelerometer in the sensor list; mAccelerometerSensor stays null when
        // the device has none.
        if (deviceSensors.size()>0) {
            for (Sensor s : deviceSensors) {
                switch (s.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    if (mAccelerometerSensor ==  null) {
                        mAccelerometerSensor = s;
                    }
                }
            }
        }
        textInputsManager = new TextInputsManager(this);
        mUpdateTimeTask = new UpdateTimeTask(this);
        mHandler = new Handler();
        // The first tick comes after 100 ms, and UpdateTimeTask keeps rescheduling itself from
        // then on, until onDestroy removes it.
        mHandler.postDelayed(mUpdateTimeTask, 100);
        // onDestroy, onStart and onStop test the same flag before touching mBillingHelper, so the
        // helper is used only when it was created here.
        if (mIsBillingSupported) {
            mBillingHelper = new InAppBillingHelper();
        }
        // A single unregisterReceiver in onDestroy removes all three registrations.
        registerReceiver(screenres, onFilter);
        registerReceiver(screenres, offFilter);
        registerReceiver(screenres, usprFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the self-rescheduling tick would go on calling OnTimer after the activity
        // is destroyed.
        mHandler.removeCallbacks(mUpdateTimeTask);
        unregisterReceiver(screenres);
        if (mIsBillingSupported) {
            mBillingHelper.onDestroy();
        }
    }
    
    @Override
    public void onStart() {
		Log.e("JAVA", "onStart");
		FlurryHelper.onStart();
        if (mIsBillingSupported) {
            mBillingHelper.onStart();
        }
        super.onStart();
        
        // A new observer is registered on every onStart while the Amazon billing flag is set.
        if (mIsUseAmazonBilling) {
            AmazonGameObserver observer = new AmazonGameObserver(this);
            PurchasingManager.registerObserver(observer);
        }
    }
    
    public void onStop() {
		Log.e("JAVA", "onStop");
		FlurryHelper.onStop();
        if (mIsBillingSupported) {
            mBillingHelper.onStop();
        }
        super.onStop();
    }
    
    /**
     * state should be TouchInfo.DOWN, UP, MOVE or DOUBLE_TAP; SRender skips any other value
     * without error.
     */
    public void AddTouchInfo(float x, float y, int state) {
        mTouchInfos.add(new TouchInfo(x, y, state));
    }
    
    /**
     * Maps the field from game coordinates to pixels as value times scale plus offset: mX 100 with
     * scale 1.5 and offset 40 gives x 190, and width 200 gives 300. aInfo becomes the field's text
     * watcher and editor-action listener, and is returned with mEditText set.
     */
    public TextInputInfo AddTextInput(TextInputInfo aInfo) {
        float aViewportX = GetViewportX();
        float aViewportY = GetViewportY();
        float aViewportScaleX = GetViewportScaleX();
        float aViewportScaleY = GetViewportScaleY();
        int newX = (int)(aInfo.mX * aViewportScaleX + aViewportX);
        int newY = (int)(aInfo.mY * aViewportScaleY + aViewportY);
        int newWidth = (int)(aInfo.mWidth * aViewportScaleX);
        int newHeight = (int)(aInfo.mHeight * aViewportScaleY);
        EditText editText = new EditText(this);
        // Setting the exact, minimum and maximum size to the same value holds the field at the
        // mapped size whatever its content.
        editText.setWidth(newWidth);
        editText.setMinimumWidth(newWidth);
        editText.setMaxWidth(newWidth);
        editText.setHeight(newHeight);
        editText.setMinimumHeight(newHeight);
        editText.setMaxHeight(newHeight);        
        editText.setSingleLine();
        editText.setHint(aInfo.mPlaceholder);
        // alignment: 2 = right, 1 = center, otherwise left
        if (aInfo.mTextAlignment == 2) editText.setGravity(Gravity.RIGHT);
        else if (aInfo.mTextAlignment == 1) editText.setGravity(Gravity.CENTER_HORIZONTAL);
        else editText.setGravity(Gravity.LEFT);
        // The size goes to setTextSize unscaled, so it is read as sp and does not follow the
        // viewport scale.
        editText.setTextSize(aInfo.mFontSize);
        // Colour parts run 0 to 1 and are scaled to 0 to 255 with truncation, so 0.5 gives 127.
        editText.setTextColor(Color.argb((int)(aInfo.mColorAlpha * 255), (int)(aInfo.mColorRed * 255), (int)(aInfo.mColorGreen * 255), (int)(aInfo.mColorBlue * 255)));
        aInfo.mEditText = editText;
        editText.addTextChangedListener(aInfo);
        editText.setOnEditorActionListener(aInfo);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                newX, newY);
        frameLayout.addView(editText, lp);
        aInfo.mEditText = editText;
        if (aInfo.mText != null) editText.setText(aInfo.mText);
        // The field always takes focus; the soft keyboard is forced up only when mIsRequestFocus
        // is set.
        editText.requestFocus();
        if (aInfo.mIsRequestFocus) {
            InputMethodManager imgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
        return aInfo;
    }
    
    public void HideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of the window gives its token, also when no view has focus.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
    }
    
    /**
     * Only detaches the view from the overlay; listeners and the text-input info object are left
     * as they are.
     */
    public void DestroyTextInput(EditText editText) {
		Log.e("JAVA", "DestroyTextInput");
		frameLayout.removeView(editText);
    }
    
    /**
     * Unlike AddTextInput, x and y are used as pixels with no viewport mapping; the view is
     * removed and added again with new absolute layout parameters.
     */
    public void MoveTextInput(EditText editText, int x, int y) {
    	frameLayout.removeView(editText);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                x, y);
        frameLayout.addView(editText, lp);
    }
	
	/**
	 * Forces the soft keyboard up for the field without calling requestFocus.
	 */
	public void RequestFocusForTextInput(EditText editText) {
        InputMethodManager imgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * Runs on the main thread at each UpdateTimeTask tick: pending Wi-Fi request first, then the
     * text inputs and FBConnect updates, then any pending hide.
     */
    public void OnTimer() {
        if (mIsNeedOpenWifiSettings) {
            mIsNeedOpenWifiSettings = false;
            RealOpenWifiSettings();
        }
        textInputsManager.Update();
        FBConnect.STimerUpdate();
        if (mIsNeedHide) {
            this.moveTaskToBack(true);
            mIsNeedHide = false;
        }
    }
    
    public void SetUiOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }
    
    /**
     * Run by mHandler as a Runnable instead of by a Timer; each run posts itself again, so ticks
     * come about 16 ms after the previous OnTimer returns.
     */
    class UpdateTimeTask extends TimerTask {
        private ABCMysteriezKindle mGame;
        
        public UpdateTimeTask(ABCMysteriezKindle aGame) {
            mGame = aGame;
        }
        
        @Override
        public void run() {
            mGame.OnTimer();
            // Removing pending copies before posting keeps only one tick in the queue.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.postDelayed(mUpdateTimeTask, 16);
        }
    }
    
    /**
     * Tracks whether the user is present. Example: screen off at 0 ms and on at 3000 ms is under
     * 5500, so the game resumes at once and the USER_PRESENT broadcast that follows is skipped; on
     * again at 8000 ms waits for USER_PRESENT.
     */
    public class AppBroadcastReceiver extends BroadcastReceiver {

        /**
         * Starts true, so the first onResume can start the game before any broadcast arrives.
         */
        public boolean USER_PRESENT = true;
        private boolean needSkipPresent = false;

        /**
         * These equal the platform's Intent action strings for the three filters.
         */
        public static final String ScreenOn = "android.intent.action.SCREEN_ON";
        public static final String ScreenOff = "android.intent.action.SCREEN_OFF";
        public static final String ScreenUsPr = "android.intent.action.USER_PRESENT";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ScreenOn))
            {
                // screen came back on shortly after turning off: treat the user as present
                if (System.currentTimeMillis() - screenOffTime < 5500)
                {
                    needSkipPresent = true;
                    USER_PRESENT = true;
                    ABCMysteriezKindle.SOnUserPresent();
                }
		
            } else
                if (intent.getAction().equals(ScreenOff))
                {
                    USER_PRESENT = false;
                    needSkipPresent = false;
                    screenOffTime = System.currentTimeMillis();
                } else
                    if (intent.getAction().equals(ScreenUsPr))
                    {
                        if (!needSkipPresent)
                        {
                            USER_PRESENT = true;
                            ABCMysteriezKindle.SOnUserPresent();
                        }
                        // Reset either way, so only the one USER_PRESENT right after an early
                        // SCREEN_ON is skipped.
                        needSkipPresent = false;
                    }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AppEntered = false;
        // RealOff runs only when the game is active, so pausing twice does no harm.
        if (AppActive) {
            RealOff();
        }
    }
    
	/**
	 * Stops rendering, sensor input, sound and text inputs, tells the engine, then clears
	 * AppActive so RealOn can run again.
	 */
	protected void RealOff() {
		glView.onPause();
		mSensorManager.unregisterListener(this);
		if (SoundManager.instance != null) {
			SoundManager.instance.onApplicationPause();
		}
		if (textInputsManager != null) {
			textInputsManager.onApplicationPause();
		}
		onApplicationPause();
		AppActive = false;
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        AppEntered = true;
        // While the screen is locked USER_PRESENT is false and nothing starts here; OnUserPresent
        // starts the game when the user unlocks.
        if (!AppActive && screenres.USER_PRESENT) {
            RealOn();
        }
    }
    
	/**
	 * Restarts rendering and, if the game asked for it, the accelerometer, then sound, text inputs
	 * and the engine, and sets AppActive last.
	 */
	protected void RealOn() {
		glView.onResume();
		if (isAccelerometerStarted) {
			mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
		}
		if (SoundManager.instance != null) {
			SoundManager.instance.onApplicationResume();
		}
		if (textInputsManager != null) {
			textInputsManager.onApplicationResume();
		}
		if (mIsUseAmazonBilling) {
		    PurchasingManager.initiateGetUserIdRequest();
        }
		
		onApplicationResume();
		AppActive = true;
	}   
    
    public void OnUserPresent() {
        // Needs AppEntered, so a user-present broadcast that arrives while the activity is paused
        // does nothing.
        if (!AppActive && AppEntered) {
            RealOn();
        }    	
    }
    
    public static void SOnUserPresent() {
		if (instance != null) {
			instance.OnUserPresent();
		}    	
    }
    
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            // Dividing by standard gravity gives values in g: a device lying flat reads z about
            // 9.81, which becomes 1.0.
            onDidAccelerate(event.values[0]/  SensorManager.GRAVITY_EARTH,
                    event.values[1]/  SensorManager.GRAVITY_EARTH, event.values[2]/  SensorManager.GRAVITY_EARTH);
            break;
        default:
            break;
        }
    }
    
    public void onAccuracyChanged(Sensor sensor,int accuracy) {
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the platform's Configuration.orientation value to the engine.
        onOrientationChange(newConfig.orientation);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back and menu are queued and always reported as handled; SRender lets native code decide
        // what they do, and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            mKeyInfos.add(new KeyInfo(keyCode, event));
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public static void OpenUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        instance.startActivity(i);    
    }          
    
    /**
     * Sends plain text through the system app chooser, with title as the chooser heading.
     */
    public static void Share(String title, String subject, String text) {
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	  intent.setType("text/plain");
    	  intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    	  intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
    	  instance.startActivity(Intent.createChooser(intent, title));
    } 
    
    /**
     * Posted to mHandler so a caller on another thread gets the dialog built and shown on the main
     * thread; it has no buttons.
     */
    public static void showAlert(final String title, final String text) {
        class Run implements Runnable {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setTitle(title);
                builder.setMessage(text);
                AlertDialog alertDialog = builder.create();               
                alertDialog.show();
            }
        }
        instance.mHandler.post(new Run());    
	}    
    
	/**
	 * handlerId goes back to native code: OK calls onDialogOk, Cancel calls onDialogCancel, and
	 * cancelling with back or outside touch, if isCancelable, calls onDialogError.
	 */
	public static void showDialog(final String title, final String text, final String okButtonText, final String cancelButtonText, final int handlerId, final boolean isCancelable) {
		instance.mHandler.post(new Runnable() {			
			@Override
			public void run() {
		        AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance);
		        alertDialog.setTitle(title);
		        alertDialog.setMessage(text);
				alertDialog.setCancelable(isCancelable);
		        alertDialog.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		            	// A dismiss from a button does not fire the cancel listener, so each
		            	// dialog reports exactly one outcome.
		            	dialog.dismiss();
		            	onDialogOk(handlerId);
		            }
		        });
		        alertDialog.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		            	dialog.dismiss();
		            	onDialogCancel(handlerId);
		            }
		        });
		        alertDialog.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						onDialogError(handlerId);
					}
				});
		        
		        AlertDialog dialog = alertDialog.create();
		        dialog.show();     								
			}
		});
	}
    
    /**
     * Returns the platform's ANDROID_ID setting for this device.
     */
    public static String GetDeviceId() {
    	return Settings.Secure.getString(instance.getContentResolver(),
    			Settings.Secure.ANDROID_ID);
    }
    
    public static String GetLanguage() {
    	return instance.getResources().getConfiguration().locale.getLanguage();
    }
    
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Unlike isOnline, Wi-Fi must be fully connected.
        return mWifi != null && mWifi.isConnected();
    }
    
    private void RealOpenWifiSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets the system Settings app's Wi-Fi screen by explicit component;
        // FLAG_ACTIVITY_NEW_TASK opens it in its own task.
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings");
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    public static void OpenWifiSettings() {
        // Only sets the flag; the screen opens on the next OnTimer tick, on the main thread.
        instance.mIsNeedOpenWifiSettings = true;
    }
    
    public void terminate() {
    	super.onDestroy();
    	finish();
    }
    
    public static void Exit() {
    	instance.terminate();
    }
    
    public static TextInputsManager GetTextInputsManager() {
    	return instance.textInputsManager;
    }
   
    public static void SSetUiOrientation(int orientation) {
		instance.SetUiOrientation(orientation);
    }

    /**
     * Does nothing if already started, so repeated calls register the listener once.
     */
    public static void StartAccelerometer(int aInterval) {
        if (instance != null && !isAccelerometerStarted) {
            isAccelerometerStarted = true;
            instance.mSensorManager.registerListener(instance, instance.mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }
     
    /**
     * Clears the flag as well, so RealOn will not register again after a pause.
     */
    public static void StopAccelerometer() {
        if (instance != null && isAccelerometerStarted) {
            isAccelerometerStarted = false;
            instance.mSensorManager.unregisterListener(instance);
        }
    }
    
    /**
     * Sends queued touches, then queued keys, to native code, then updates the HTTP, FBConnect and
     * download helpers and renders.
     */
    public static void SRender() {
        if (instance != null) {
            for (int i=0; i<instance.mTouchInfos.size(); i++) {
                if (instance.mTouchInfos.get(i).state == TouchInfo.DOWN) {
                    onTouchDown(instance.mTouchInfos.get(i).x, instance.mTouchInfos.get(i).y);
                } else if (instance.mTouchInfos.get(i).state == TouchInfo.UP) {
                    onTouchUp(instance.mTouchInfos.get(i).x, instance.mTouchInfos.get(i).y);
                } else if (instance.mTouchInfos.get(i).state == TouchInfo.MOVE) {
                    onTouchMove(instance.mTouchInfos.get(i).x, instance.mTouchInfos.get(i).y);
                } else if (instance.mTouchInfos.get(i).state == TouchInfo.DOUBLE_TAP) {
                    onDoubleTap(instance.mTouchInfos.get(i).x, instance.mTouchInfos.get(i).y);
                }
            }
            instance.mTouchInfos.clear();
            for (int i=0; i<instance.mKeyInfos.size(); i++) {
                if (instance.mKeyInfos.get(i).keyCode == KeyEvent.KEYCODE_BACK) {
                    // If native code declines back, a hide is flagged, the remaining keys are
                    // dropped and the helpers and render are skipped this frame. With keys MENU,
                    // BACK, MENU, only the first MENU is delivered.
                    if (!onBackKeyDown()) {
                        instance.mIsNeedHide = true;
                        instance.mKeyInfos.clear();
                        return;
                    }
                } else if (instance.mKeyInfos.get(i).keyCode == KeyEvent.KEYCODE_MENU) {
					onMenuKeyDown();
                }
            }
            instance.mKeyInfos.clear();
            HttpManager.Update();
            FBConnect.SRenderUpdate();
            GameFileDownloader.Update();
            render();
        }
    }

    /**
     * The two builders differ only in the consumable flag; makePayment comes from the
     * PaymentActivity base class.
     */
    private void makeConsumablePayment(String productName, String serviceId, String appSecret, String displayString) {
        PaymentRequestBuilder builder = new PaymentRequestBuilder();
        builder.setConsumable(true);
        builder.setProductName(productName);
        builder.setService(serviceId, appSecret);
        builder.setDisplayString(displayString);
        makePayment(builder.build());
    }
    
    private void makeNonConsumablePayment(String productName, String serviceId, String appSecret, String displayString) {
        PaymentRequestBuilder builder = new PaymentRequestBuilder();
        builder.setConsumable(false);
        builder.setProductName(productName);
        builder.setService(serviceId, appSecret);
        builder.setDisplayString(displayString);
        makePayment(builder.build());
    }
    
    public static void SMakeConsumablePayment(String productName, String serviceId, String appSecret, String displayString) {
        instance.makeConsumablePayment(productName, serviceId, appSecret, displayString);
    }
    
    public static void SMakeNonConsumablePayment(String productName, String serviceId, String appSecret, String displayString) {
        instance.makeNonConsumablePayment(productName, serviceId, appSecret, displayString);
    }
    
    @Override
    protected void onPaymentCanceled(PaymentResponse aResponse) {
		Log.e("JAVA", "onPaymentCanceled");
        FortumoHelper.onPaymentCanceled(aResponse.getServiceId());
    }
    
    @Override
    protected void onPaymentSuccess(PaymentResponse aResponse) {
		Log.e("JAVA", "onPaymentSuccess");
        FortumoHelper.onPaymentSuccess(aResponse.getServiceId(),
                aResponse.getPriceAmount(), aResponse.getPriceCurrency(), aResponse.getCreditAmount(),
                aResponse.getCreditName());
    }
    
    @Override
    protected void onPaymentFailed(PaymentResponse aResponse) {
		Log.e("JAVA", "onPaymentFailed");
        FortumoHelper.onPaymentFailed(aResponse.getServiceId());
    }
    
    @Override
    protected void onPaymentPending(PaymentResponse aResponse) {
		Log.e("JAVA", "onPaymentPending");
        FortumoHelper.onPaymentPending(aResponse.getMessageId(), aResponse.getServiceId());
    }
    
    public static boolean hasFeatureTelephony() {
        boolean hasFT = false;
        // Any exception from the package manager leaves the result false.
        try {  
        	hasFT = instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } catch (Exception e) {
        }
        return hasFT;
    }
    
    /**
     * When no string resource has that name, getIdentifier gives 0, getString throws, and the
     * empty string is returned.
     */
    public static String getStringByIdentifier(String aId) {
    	String text = "";
    	Resources res = instance.getResources();  
    	try {
			int iv = res.getIdentifier(aId, "string", instance.getPackageName());
			text = res.getString(iv);
		} catch (Exception e) {
		}
		return text;
    }
    
    public static boolean isAudioMuted() {
    	boolean res = false;
    	AudioManager audioManager =
    	        (AudioManager)instance.getSystemService(Context.AUDIO_SERVICE);
    	int aRingerMode = audioManager.getRingerMode();
    	// Vibrate mode counts as muted as well as silent; only normal ringer mode returns false.
    	if (aRingerMode == AudioManager.RINGER_MODE_SILENT || aRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
    		res = true;
    	}
    	return res;
    }
    
    /**
     * Posted to the main thread; the returned request id is stored against the product id for the
     * purchase callbacks.
     */
    public static void AmazonRequestPayment(final String id) {
        instance.mHandler.post(new Runnable() {
            @Override
            public void run() {
                String requestId = PurchasingManager.initiatePurchaseRequest(id);
                instance.amazonRequestIds.put(requestId, id);
            }
        });
    }
    
    /**
     * Reports 1 for the product tied to the request key, or a null product if the key was never
     * stored.
     */
    public void OnAmazonPurchaseGotten(String key) {
        String id = amazonRequestIds.get(key);
        Log.e(TAG, "OnPurchaseGotten " + key + " " + id);
        amazonPaymentResult(1, id);
    }
    
    /**
     * Reports 0 to native code for the product tied to the request key.
     */
    public void OnAmazonPurchaseError(String key) {
        String id = amazonRequestIds.get(key);
        Log.e(TAG, "OnPurchaseError " + key + " " + id);
        amazonPaymentResult(0, id);
    }
 }
