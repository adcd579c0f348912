/*
 * Checks through Robolectric that starting the mmttt activity fills Utils' game, device and
 * carrier values, and that Utils' event logs, item lookups, redeem dialog flow and quit work as
 * expected. Each test clears NativeSideStub's records and nulls Utils' static m_utils, then builds
 * a new activity, so onCreate runs Utils.sharedUtils again against it. Dialogs and toasts appear
 * only after the main looper is idled, because Utils posts messages to the activity's handler. The
 * showRedeem and redeem helpers chain these steps, and NativeSideStub's static fields show what
 * reached the native methods.
 */
package com.lemi.mmttt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.utils.classes.NativeSideStub;
import com.utils.classes.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MmtttTest
{
	private mmttt activity;
	
	@Before
	public void start() throws Exception
	{
		// Each test is a fresh start of the app and its native side, so Utils' once-only instance
		// goes with the last one.
		NativeSideStub.reset();
		Field instance = Utils.class.getDeclaredField("m_utils");
		instance.setAccessible(true);
		instance.set(null, null);
		// Built only after the reset, so Utils.sharedUtils in onCreate creates a new instance
		// bound to this test's activity.
		activity = Robolectric.buildActivity(mmttt.class).setup().get();
	}
	
	private static void idle()
	{
		// Runs every task queued on the main looper; the handler's messages 2 and 3 are only
		// handled here.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private static String logOf(String tag, int index)
	{
		// The index counts only entries under that tag, in the order they were logged; fewer
		// entries throw IndexOutOfBoundsException.
		return ShadowLog.getLogsForTag(tag).get(index).msg;
	}
	
	@Test
	public void startGathersGameAndDeviceValues()
	{
		assertEquals("mmttt", Utils.getGameName());
		assertEquals("1.0", Utils.getGameVersionCode());
		assertEquals(Build.MODEL, Utils.getDeviceInf());
		assertEquals(Build.VERSION.RELEASE, Utils.getSystemVersion());
		assertEquals("ChinaMobile", Utils.getComm());
		assertEquals("zm", Utils.getSpName());
	}
	
	@Test
	public void carrierFollowsSimOperator()
	{
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Each pair is a SIM operator and the carrier expected for it; the operator also serves as
		// the assertion message, so a failure names its case.
		String[][] cases = {{"46000", "ChinaMobile"}, {"46002", "ChinaMobile"}, {"46007", "ChinaMobile"},
				{"46001", "ChinaUnit"}, {"46003", "ChinaNet"}, {"31026", "ChinaMobile"}, {"", "ChinaMobile"}};
		for(String[] c : cases)
		{
			shadowOf(phone).setSimOperator(c[0]);
			// Reads the operator again after the shadow change, since getComm alone returns the
			// value gathered at start.
			Utils.getInstance().initPhoneUseMobileType();
			assertEquals(c[0], c[1], Utils.getComm());
		}
	}
	
	@Test
	public void moreGameOpensPlayPage()
	{
		Utils.moreGame();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.play.cn", intent.getDataString());
	}
	
	@Test
	public void eventsAreLogged()
	{
		Utils.setUserInfo(7);
		Utils.costDiamond(2, 10);
		Utils.useItem("4", "5", "1");
		Utils.firstPay("100", "3", "2");
		assertEquals("setUserInfo userId = 7", logOf("zanglengyu", 0));
		assertEquals("costDiamond name= item2", logOf("zanglengyu", 1));
		assertEquals("itemName name= item4", logOf("zanglengyu", 2));
		assertEquals("firstPay", logOf("cocos2d-x", 0));
	}
	
	@Test
	public void itemIndexesOutOfRangeFallBack()
	{
		// Index 4 logs item4 while 5 and -1 log "test"; useItem logs item0 for 0, 5 and -1 alike.
		Utils.costDiamond(4, 1);
		Utils.costDiamond(5, 1);
		Utils.costDiamond(-1, 1);
		Utils.useItem("0", "1", "1");
		Utils.useItem("5", "1", "1");
		Utils.useItem("-1", "1", "1");
		String[] expected = {"costDiamond name= item4", "costDiamond name= test", "costDiamond name= test",
				"itemName name= item0", "itemName name= item0", "itemName name= item0"};
		for(int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i], logOf("zanglengyu", i));
		}
		// A non-numeric index is not caught, so the parse error reaches the caller.
		assertThrows(NumberFormatException.class, () -> Utils.useItem("x", "1", "1"));
	}
	
	private static AlertDialog showRedeem()
	{
		Utils.sendShowRViewMsg();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	private static Dialog redeem(String code)
	{
		AlertDialog input = showRedeem();
		((EditText) shadowOf(input).getView()).setText(code);
		// Here the negative button sends the code; the positive one closes the dialog without
		// sending.
		input.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}
	
	@Test
	public void redeemDialogSendsTheCode()
	{
		AlertDialog input = showRedeem();
		// With the input left empty, the negative button shows a toast and sends nothing.
		assertEquals("请输入您的兑换码", shadowOf(input).getTitle());
		input.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		assertNull(NativeSideStub.sentCode);
		
		input = showRedeem();
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(input.isShowing());
		assertNull(NativeSideStub.sentCode);
		
		Dialog progress = redeem("GIFT42");
		assertTrue(progress.isShowing());
		assertEquals("GIFT42", NativeSideStub.sentCode);
	}
	
	@Test
	public void redeemRepliesShowTheirToastOnce()
	{
		// Each reply string is paired with the toast it should show; every round opens a new
		// progress dialog first.
		String[][] cases = {{"true", "兑换成功！"}, {"false", "兑换码错误"}, {"timeout", "兑换失败，请连接网络！"}};
		for(String[] c : cases)
		{
			Dialog progress = redeem("CODE");
			Utils.disRViewMsg(c[0]);
			idle();
			assertFalse(progress.isShowing());
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// A further progressDialogDismiss after the replies must add no toast, so each reply's
		// toast shows just once.
		int shown = ShadowToast.shownToastCount();
		Utils.getInstance().progressDialogDismiss();
		assertEquals(shown, ShadowToast.shownToastCount());
	}
	
	@Test
	public void quitTellsNativeSideAndFinishes()
	{
		// Utils.quitGame, not the activity's method, must still reach the native close and finish
		// the activity.
		Utils.quitGame();
		assertTrue(NativeSideStub.closeTold);
		assertTrue(activity.isFinishing());
	}
}
