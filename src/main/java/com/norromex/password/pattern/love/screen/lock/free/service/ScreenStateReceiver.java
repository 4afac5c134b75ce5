/*
 * Starts LockScreenService's lock activity, LockActivity, when the screen turns off or boot
 * completes, so the lock is already in front when the user next sees the screen. The screen-on
 * branch and any other action start nothing.
 */
package com.norromex.password.pattern.love.screen.lock.free.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norromex.password.pattern.love.screen.lock.free.pattern.LockActivity;

public class ScreenStateReceiver extends BroadcastReceiver 
{
	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
	    {
	    	Intent lockIntent=new Intent(context,LockActivity.class);
	    	// A receiver's context is not an activity, so starting an activity from it needs a new
	    	// task.
	    	lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(lockIntent);
	    }
	    else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
	    {
	    	Intent lockIntent=new Intent(context,LockActivity.class);
	    	lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    }
	    else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
	    {
	    	Intent lockIntent=new Intent(context,LockActivity.class);
	    	lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(lockIntent);
	    }
	  }

}
