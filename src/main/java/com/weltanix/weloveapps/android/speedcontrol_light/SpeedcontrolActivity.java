/*
 * Runs the game screen. On creation it fills the shared static cache with the screen size, save
 * data, bitmaps and views, registers a tilt listener, and starts a redraw loop. update()
 * invalidates the viewport and posts a delayed message to mainUpdateHandler, whose handleMessage
 * calls update() again until close() nulls the handler. Keys and the options menu route to cache.m
 * for navigation and to cache.snd for the sound, music and vibration flags. Orientation events
 * steer cache.viewport.playerCar only while sensorActive has been switched on from the menu.
 */
package com.weltanix.weloveapps.android.speedcontrol_light;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.weloveapps.android.speedcontrol_light.gfx.ingame;
import com.weltanix.weloveapps.android.speedcontrol_light.gfx.menu;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.cache;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.help;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.loader;
import com.weltanix.weloveapps.android.speedcontrol_light.misc.savegame;

import java.util.List;

public class SpeedcontrolActivity extends Activity {
	private static SensorManager mySensorManager;
	
	private static final int MENU_TILT_STEERING = 2;
	private static final int MENU_HELP = 3;
	private static final int MENU_SOUND = 4;
	private static final int MENU_MUSIC = 5;
	private static final int MENU_VIBRATION = 6;
	
	
	/**
	 * Drives the frame loop; update() only schedules the next frame while this is non-null.
	 */
	private mainUpdateHandler 	updateHandler = new mainUpdateHandler();
	private boolean cycleActive = false;
	/**
	 * Read by the sensor listener through cache.main; it starts false, so tilt steering is off
	 * until the menu enables it.
	 */
	public boolean sensorActive = false;
	
	private SensorEventListener mySensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		public void onSensorChanged(SensorEvent event) {
			
			
			// The viewport and car may not exist yet when the first sensor events arrive, so each
			// event is ignored until both are set.
			if( cache.viewport != null &&
				cache.viewport.playerCar != null &&
				cache.main.sensorActive)
			{
				// Tilt steering uses values[1] of the orientation sensor with a dead zone of ±10.
				// For example, 15 steers left, -12 steers right and 5 stops steering. Exactly 10
				// or -10 matches none of the three tests, so the previous steering state is kept.
				if (event.values[1] > 10) {
					cache.viewport.playerCar.steerLeft();
				}
				
				if (event.values[1] < -10) {
					cache.viewport.playerCar.steerRight();
				}
				
				if (event.values[1] > -10 && event.values[1] < 10) {
					cache.viewport.playerCar.stopSteering();
				}
			}
			
		}
	};
	  
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The screen size is stored before any other cache setup.
        cache.resWidth 		= getWindowManager().getDefaultDisplay().getWidth();
        cache.resHeight 	= getWindowManager().getDefaultDisplay().getHeight();
        
        cache.main			= this;
        cache.s				= new savegame( this.getBaseContext() );
        cache.mngr			= this.getAssets();
        
        cache.uielements	= BitmapFactory.decodeResource(cache.main.getResources(), R.drawable.uielements_exp);
        cache.loader		= BitmapFactory.decodeResource(cache.main.getResources(), R.drawable.loader);
        
        setContentView(R.layout.main);
         
        // findViewById only finds these views after setContentView has inflated the layout, so
        // these lookups must follow it.
        cache.viewport 		= (ingame) this.findViewById(R.id.viewport);
        cache.helper		= (RelativeLayout) this.findViewById(R.id.help);
        cache.helppage		= (TextView) this.findViewById(R.id.helppage);
        cache.helpheadline  = (TextView) this.findViewById(R.id.helpheadline);
        cache.helpcontent	= (TextView) this.findViewById(R.id.helptext);
        
        cache.viewport.setKeepScreenOn(true);
        cache.helper.setKeepScreenOn(true);
        // The help overlay stays hidden until help is opened.
        cache.helper.setVisibility(View.INVISIBLE);
        
        cache.l = new loader();
        cache.l.setLoading(loader.LOADING_MAIN);
        
        mySensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
  	  
  	  // Only the first orientation sensor is used; with none, no listener is registered and tilt
  	  // steering never reacts.
  	  List<Sensor> mySensors = mySensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
  	  if(mySensors.size()>0) { 
  	  	mySensorManager.registerListener(mySensorEventListener, mySensors.get(0), SensorManager.SENSOR_DELAY_GAME);
  	  }
        
        // This first call starts the loop, which then keeps itself going through the handler.
        update();
    }
    
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt)
    {
    	boolean result = false;
    	
		// Back and Menu are always consumed. Menu opens the options menu only while cache.m.active
		// is set; otherwise both keys go to cache.m.back(). Because true is returned, Back never
		// reaches the default handling.
		if( keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_MENU) {
			if( keyCode==KeyEvent.KEYCODE_MENU && cache.m.active) {
				openOptionsMenu();
				result = true;
				
			} else {
				cache.m.back();
				result = true;
				
			}
		} else {
			// call the base class method
        	result = super.onKeyDown(keyCode, evt);
		}
    	
		return result;
    }
    
    
    public void onStop()
    {
    	super.onStop();
    	
    	// Leaving the foreground shuts the activity down completely rather than pausing it.
    	this.close();
    }
    
    public void close()
    {   
        cache.snd.stopMusic();
        mySensorManager.unregisterListener(mySensorEventListener);
        
        // Without a handler, update() stops rescheduling. A frame message already queued can still
        // run update() once more.
        updateHandler = null;
        
        finish();
        onDestroy();
    }
    
    public void update()
    {   
    	
        if(!cycleActive)
        {
            cycleActive = true;
            
            cache.viewport.invalidate();
            
            cycleActive = false;
        }
        
        if(updateHandler != null)
            updateHandler.sleep(1000/25);
	}
    
    /*****************************************************************************
	* Creates the Menu
	******************************************************************************/
    @Override
   	public boolean onCreateOptionsMenu(Menu menu)
    {
       	// Each checkable item is built from the current flag, so its check mark and icon match the
       	// state when the menu is created.
       	menu.add(0, MENU_TILT_STEERING, 0, getString(R.string.movement)).setCheckable(true).setChecked(sensorActive).setIcon(sensorActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		menu.add(0, MENU_HELP, 0, getString(R.string.help));
   		menu.add(0, MENU_SOUND, 0, getString(R.string.sound)).setCheckable(true).setChecked(cache.snd.sndActive).setIcon(cache.snd.sndActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		menu.add(0, MENU_MUSIC, 0, getString(R.string.music)).setCheckable(true).setChecked(cache.snd.msActive).setIcon(cache.snd.msActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		menu.add(0, MENU_VIBRATION, 0, getString(R.string.vibration)).setCheckable(true).setChecked(cache.snd.vibrateActive).setIcon(cache.snd.vibrateActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		
   		return super.onCreateOptionsMenu(menu);
   	}
       
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item)
   	{
   		// Handle item selection
   		if (item.getItemId() == MENU_TILT_STEERING)
   		{
   			sensorActive = !sensorActive;
   			item.setChecked(sensorActive);
   			item.setIcon(sensorActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		}
   		
   		if (item.getItemId() == MENU_HELP)
   		{
   			// Help first opens the main menu and then the help overlay on top of it.
   			cache.snd.playGameBG();
   			cache.m.openMenu(menu.MAINMENU);
   			help.open();
   		}
   		
   		if (item.getItemId() == MENU_SOUND)
   		{
   			// Switching off goes through deactivateSnd(); switching on only sets the flag.
   			if(cache.snd.sndActive) {
   				cache.snd.deactivateSnd();
   			} else {
   				cache.snd.sndActive = true;
   			}
   			
   			item.setChecked(cache.snd.sndActive);
   			item.setIcon(cache.snd.sndActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		}
   		
   		if (item.getItemId() == MENU_MUSIC)
   		{
   			if(cache.snd.msActive) {
   				cache.snd.deactivateMs();
   			} else {
   				cache.snd.msActive = true;
   			}
   			
   			item.setChecked(cache.snd.msActive);
   			item.setIcon(cache.snd.msActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		}
   		
   		if (item.getItemId() == MENU_VIBRATION)
   		{
   			cache.snd.vibrateActive = !cache.snd.vibrateActive;
   			item.setChecked(cache.snd.vibrateActive);
   			item.setIcon(cache.snd.vibrateActive?R.drawable.icon_active:R.drawable.icon_inactive);
   		}
   		
   		// True is returned for every item, including unknown ids.
   		return true;
   	}
   	
   	class mainUpdateHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			update();
		}

		public void sleep(int delayMillis)
		{
			// Clearing any pending message first keeps at most one frame queued, so repeated
			// update() calls do not stack extra frames.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
