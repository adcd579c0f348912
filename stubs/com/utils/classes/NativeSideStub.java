/*
 * Stand-in for the game's native library, which is not rebuilt here: a Robolectric shadow of
 * Utils' two native methods, registered in robolectric.properties. It keeps the redeem code that
 * would go to the game's server and notes when the game is told to close. Replies come back as
 * the native side sends them, through Utils.disRViewMsg.
 */
package com.utils.classes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class NativeSideStub
{
	public static String sentCode = null;
	public static boolean closeTold = false;
	
	@Implementation
	protected static void rewardRequest(String code)
	{
		sentCode = code;
	}
	
	@Implementation
	protected static void nativeCloseApp()
	{
		closeTold = true;
	}
	
	public static void reset()
	{
		sentCode = null;
		closeTold = false;
	}
}
