package com.lemi.mmttt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.utils.classes.Utils;

/**
 * The game's activity: gathers the values through Utils at start and runs the messages that
 * Utils posts on the main thread.
 */
public class mmttt extends Activity
{
	private static mmttt m_instance = null;
	
	private final Handler m_handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only what 2 and 3 are handled; any other message is dropped.
			if(msg.what == 2)
			{
				Utils.dialogShow();
			}
			else if(msg.what == 3)
			{
				Utils.getInstance().progressDialogDismiss();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_instance = this;
		Utils.sharedUtils(this, "zm");
	}
	
	public Handler getHandler()
	{
		return m_handler;
	}
	
	public static void quitGame()
	{
		Utils.nativeCloseApp();
		// m_instance is set only in onCreate, so calling this before the activity is created
		// throws NullPointerException.
		m_instance.finish();
	}
}
