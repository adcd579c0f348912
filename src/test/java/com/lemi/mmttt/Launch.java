package com.lemi.mmttt;

import com.utils.classes.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the host builds the mmttt activity, then the values the game reads back. */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start()
	{
		// setup() runs onCreate, which calls Utils.sharedUtils, so the activity must be built
		// before these getters are read.
		Robolectric.buildActivity(mmttt.class).setup();
		System.out.println("game name:    " + Utils.getGameName());
		System.out.println("game version: " + Utils.getGameVersionCode());
		System.out.println("device:       " + Utils.getDeviceInf());
		System.out.println("system:       " + Utils.getSystemVersion());
		System.out.println("carrier:      " + Utils.getComm());
		System.out.println("sp name:      " + Utils.getSpName());
		System.out.println("pos:          " + Utils.getPos());
	}
}
