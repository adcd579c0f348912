/*
 * Holds device and game details in static fields and connects the native side to Android dialogs
 * for entering and redeeming a code. sharedUtils creates the single instance. Its constructor
 * fills the fields that the static getters read: device model, app name, package version, OS
 * release and a carrier label. In the redeem flow, sendShowRViewMsg posts message 2 to the
 * context's handler. dialogShow reads the code, opens a progress dialog and calls native
 * rewardRequest. disRViewMsg stores the result and posts message 3, and progressDialogDismiss
 * closes the dialog and toasts that result.
 */
package com.utils.classes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.lemi.mmttt.R;
import com.lemi.mmttt.mmttt;

import java.util.HashMap;
import java.util.Map;

public class Utils
{		
	/**
	 * Set only by sharedUtils, so getInstance returns null until sharedUtils has run once.
	 */
	private static Utils m_utils = null;
	/**
	 * Shared by every static method; any method that uses it throws NullPointerException if called
	 * before sharedUtils has created the instance.
	 */
	private static mmttt m_context = null;
	/**
	 * These defaults stay until the constructor overwrites them, and m_pos is never reassigned
	 * here, so getPos always returns "default".
	 */
	private static String m_deviceId = "default";
	private static String m_gameName = "xxp";
	private static String m_gameVer = "1.0.0";
	private static String m_spName = "zm";
	private static String m_deviceVersion = "default";
	private static String m_pos = "default";
	private static String m_comm = "default";
	private static CharSequence mHint = "请输入您的兑换码";
	private static EditText mEditText = null; 
	private static ProgressDialog progressDialog = null;
	/**
	 * Written by disRViewMsg and read by progressDialogDismiss: 0 for "false", 1 for "true", 2 for
	 * any other string.
	 */
	private static int m_rewardResult = 0;
	
	private final static String APPID = "YOUR_APP_ID";
	private final static String APPKEY = "YOUR_APP_KEY";
	
	public static Utils getInstance()
	{
		return m_utils;
	}
	
	/**
	 * m_context must be assigned first, because computeGameVersion and initPhoneUseMobileType both
	 * read it; every assignment replaces a static value seen by all callers.
	 */
	public Utils(mmttt context, String spName)
	{
		m_context = context;
		m_deviceId = android.os.Build.MODEL;
		m_gameName = (String)m_context.getResources().getText(R.string.app_name);
		
		m_spName = spName;		
		computeGameVersion();
		
		m_deviceVersion = android.os.Build.VERSION.RELEASE;
		
		initPhoneUseMobileType();
	}
	
	public void computeGameVersion()
    {
        PackageManager manager = m_context.getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(m_context.getPackageName(), 0);
            m_gameVer = info.versionName;
            Log.d("test", m_gameVer);
        } catch (NameNotFoundException e)
        {
            // On failure m_gameVer keeps its earlier value, "1.0.0" on the first run.
            e.printStackTrace();
        }
    }
	
	public void initPhoneUseMobileType()
	{
		TelephonyManager phoneMgr = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		if(phoneMgr == null)
		{
			phoneMgr = (TelephonyManager)m_context.getSystemService("phone2");
		}
		
		String moboperator = phoneMgr.getSimOperator();
		// The label stays "ChinaMobile" when the operator string is null, empty or matches none of
		// the listed codes.
		String comm_str = "ChinaMobile";		
		if(moboperator != null && moboperator.length() > 0)
		{
			if(moboperator.equals("46000") || moboperator.equals("46002") || moboperator.equals("46007"))
			{
				comm_str = "ChinaMobile";
			}
			else if(moboperator.equals("46001"))
			{
				comm_str = "ChinaUnit"; 				
			}
			else if(moboperator.equals("46003"))
			{
				comm_str = "ChinaNet";
			}
		}	
		m_comm = comm_str;
	}
	
	public static String getSpName()
	{
		return m_spName;
	}
	
	public static String getDeviceInf()
	{
		return m_deviceId;
	}
	
	public static String getSystemVersion()
	{
		return m_deviceVersion;
	}
	
	public static String getPos()
	{
		return m_pos;	
	}
	
	public static String getComm()
	{
		return m_comm;
	}
	
	public static String getGameVersionCode()
	{
		return m_gameVer;
	}
	
	public static String getGameName()
	{
		return m_gameName;
	}
	
	public static Utils sharedUtils(mmttt context, String spName)
	{
		// Only the first call's arguments are used; later calls return the existing instance and
		// ignore their context and spName.
		if(m_utils == null)
		{
			m_utils = new Utils(context, spName);
		}		
		return m_utils;	
	}
	public static void moreGame()
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://www.play.cn"));
		m_context.startActivity(intent);
	}

	public static void quitGame()
	{
		mmttt.quitGame();
	}
	
	/**
	 * Both are implemented in native code; rewardRequest is called from the confirm button of
	 * dialogShow.
	 */
	public static native void nativeCloseApp();
	public static native void rewardRequest(String code);
 
	/**
	 * 记录用户信息
	 * int count 传入的数值
	 */
	public static void setUserInfo(int count) {
		String id = String.valueOf(count);
		Log.d("zanglengyu","setUserInfo userId = "+id);
	}
	
	
	/**
	 * 按索引记录道具名称，索引越界时使用 "test"
	 * Int  button  道具索引
	 * Int  count 数量
	 */
	public static void costDiamond(int button, int count) {
		String[] choiceName = new String[]{"item0", "item1", "item2", "item3", "item4"};
		String name = "test";

		// Example: button 2 logs "item2", while 5 or -1 falls back to "test".
		if(button >= 0 && button < 5 )
		{
			name = choiceName[button];
		}

		Log.d("zanglengyu","costDiamond name= "+name);

	}

	/**
	 * 按索引记录道具名称，索引越界时使用 "item0"
	 * button 道具索引
	 * itemCost 扣除的金额
	 * itemAmount 道具的个数
	 */
	public static void useItem(String button, String itemCost, String itemAmount) {
		String[] itemName = new String[]{"item0", "item1", "item2", "item3", "item4"};
		String name = "item0";
		// A non-numeric button throws NumberFormatException. Indexes 0 to 4 map to a name; any
		// other index falls back to "item0".
		int index = Integer.parseInt(button);
		if(index >= 0 && index < 5 )
		{
			name = itemName[index];
		}
		Log.d("zanglengyu","itemName name= "+name);
	}
	
	/**
	 * 第一次支付使用
	 * String firstpaytime 首次付费时间
	 * String firstpayday 首次付费日期
	 * String firstpayindex 首次付费档位
	 */
	public static void firstPay(String firstpaytime, String firstpayday, String firstpayindex) {
		Log.d("cocos2d-x","firstPay");
		Map<String, String> data = new HashMap<String, String>();
		data.put("pay_index", firstpayindex);
		data.put("pay_second", firstpaytime);
		data.put("pay_day", firstpayday);
	}
	
	/**
	 * 点击兑换余额界面
	 */
	public static void dialogShow() {
		// A fresh EditText is stored in the static field on each call, so the click listener reads
		// the field from the most recently built dialog.
		mEditText = new EditText(m_context);
		mEditText.setHint(mHint);
		AlertDialog redeemDialog = new AlertDialog.Builder(m_context)
		.setTitle("请输入您的兑换码")
		.setView(mEditText).setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
										
				// Empty input only shows a toast and sends no request.
				if (mEditText.getText().toString() == null || mEditText.getText().toString().equals("")) {
					Toast.makeText(m_context, "请输入兑换码", Toast.LENGTH_SHORT).show();
				}
				else {
					String strId = mEditText.getText().toString();
					
					// Stored statically so progressDialogDismiss can close it once the result
					// arrives.
					progressDialog = ProgressDialog.show(m_context, "", "Please wait...", true);
					dialog.dismiss();
					rewardRequest(strId);
				}
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		redeemDialog.show();
	
	}
	
	/**
	 * 接收兑换是否成功消息
	 */
	public static void disRViewMsg(String string) {	
		// Example: "true" gives 1, "false" gives 0 and "error" gives 2; a null argument throws
		// NullPointerException at this comparison.
		if (string.equals("false")) {
			m_rewardResult = 0;
		} else if(string.equals("true")){ 
			m_rewardResult = 1;
		} else {
			m_rewardResult = 2;
		}
		
		Message msg  = new Message();
		msg.what = 3;
		// With no handler the result is still stored, but no message 3 is posted.
		if (m_context.getHandler()!=null) {
			m_context.getHandler().sendMessage(msg);
		}
	}

	/**
	 * 点击兑换解散dialog
	 */
	public void progressDialogDismiss() {
		// After the first dismissal the field is null, so a second call shows no toast.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			// 2 reports a network failure, 1 reports success, and 0 reports a wrong code.
			if (m_rewardResult == 2) {
				Toast.makeText(m_context, "兑换失败，请连接网络！", Toast.LENGTH_SHORT).show();
			} else if(m_rewardResult == 1){ 
				Toast.makeText(m_context, "兑换成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_context, "兑换码错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 发送显示兑换输入框的消息
	 */
	public static void sendShowRViewMsg() {
		Message msg  = new Message();
		// Code 2 asks for the input dialog; disRViewMsg uses 3 for the result.
		msg.what = 2;
		if (m_context.getHandler()!=null) {
			m_context.getHandler().sendMessage(msg);
		}
		
	}

}
