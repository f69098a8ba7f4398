/*
 * Hosts the Cocos2d-x game as its one activity and gives the game engine a Java side for device
 * data, sharing, payments and exit. The static myMainActivity is set in onCreate, and the helper
 * methods and their runnables use it, so nothing here should be called before the activity exists.
 * Most helpers post their work to the UI thread with runOnUiThread. gameEnd chooses an exit flow
 * from the Channel flags. onActivityResult passes payment results on to Pay.
 */
package com.game.hk;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import channel.Channel;
import channel.Pay;

import cn.cmgame.billing.api.GameInterface;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.chinaMobile.MobileAgent;
import com.linktech.linksmspayment.utiltools.ResourceTool;
import com.welvelia.paokudamaoxian.wxapi.WXEntryActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import skt.tools.PhoneUtils;
import skt.tools.StatisticsLog;

@SuppressLint("NewApi")
public class KongHong extends Cocos2dxActivity
{
	/**
	 * 加载库文件
	 */
	static 
	{
        // Runs once when the class is initialised, before onCreate, so the native methods declared
        // below have their library loaded before any instance exists.
        System.loadLibrary("cocos2dcpp");
    }
    /**
     * This is null until onCreate runs and holds the most recently created instance afterwards. It
     * is static so that static callers and the anonymous runnables can reach the activity.
     */
    public static KongHong myMainActivity = null; // 获取MainActivity
    /**
     * This is the log endpoint passed to StatisticsLog.init in onCreate.
     */
    static final String RECIVE_LOG_URL = "http://203.0.113.10:10017/fishLog/newLog";
	/**
	 * activity的创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);      
	    // This is set right after super.onCreate and before the channel and log setup, so
	    // getCurrentActivity returns this instance from that point on.
	    myMainActivity = this;

        // The five flags are passed by position and Channel gives them their meaning; only the
        // fifth one is true.
        Channel.getInstance().init(this, 
        		false,
        		false,
        		false,
        		true,
        		false);
        StatisticsLog.init(this, RECIVE_LOG_URL, Channel.LoadMMSonChannelID(this));
	}

	@Override 
    public Cocos2dxGLSurfaceView onCreateView()
	{
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits. This asks for an RGB565
        // surface with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
    //*************************************************************************************************
    //  活动函数
    //*************************************************************************************************  
    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
	public void onDestroy()
	{
		super.onDestroy();
        
	}
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    /**
     * The return type is Object rather than KongHong, and the result is null before the first
     * onCreate.
     */
    public static Object getCurrentActivity()
    {
        return myMainActivity;
    } 
    
    
    /**
     * Returns the enum constant name of the current operator, or an empty string when Channel has
     * not set one.
     */
    public String  getSelfOperatorInt(){
    	if(Channel.curOperator!=null){
    		return Channel.curOperator.name();
    	}else{
    		return "";
    	}
        
    }
    //根据传入参数的不同,获取不同的手机设备相关数据
    public String  getDeviceString(int  pdt) throws PackageManager.NameNotFoundException {
        String  res = "" ; 
        TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        switch (pdt) {
        	case 0:
        	// This is a fixed string that does not depend on the device.
        	res = "300008860452"; break;
        	case 1: //获取硬件IMEI信息
	
        	res = mgr.getDeviceId();  break;
        	case  2: //获取硬件识别SIM卡信息
        	res = mgr.getSimSerialNumber(); break;
        	case  3: // 结果未使用，继续执行下一分支
        	// Neither case breaks, so pdt 3 and pdt 4 run on into case 5 and return the subscriber
        	// ID, the same as pdt 5.
        	Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        	case  4: // 结果未使用，继续执行下一分支
        	String serial = Build.SERIAL;
        	case  5: // 获取用户IMSI信息
        	 res = mgr.getSubscriberId(); break;
        	case  6:
        	 res = mgr.getNetworkOperator();
        	 break;
        	case  7: // 获取应用版本名
                PackageManager packegeManager = getPackageManager(); 
                // Flag 0 asks for no optional package details, because only versionName is read.
                PackageInfo packgeInfo = packegeManager.getPackageInfo(getPackageName(), 0);
                res = packgeInfo.versionName; 
                break;
        	
        }
        if (res == null || res.length() == 0) {
        	return "null" ; 
        } else {
            return res; 
        }
    }
 
    public void playVideo(final String name, final boolean beCall) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view is always built on the UI thread, whatever thread called playVideo.
				// beCall is passed through unchanged.
				VideoView.create(myMainActivity, name, beCall);
			}
    	});
    }
    
    public void openUrl(final String urlStr) {
    	runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				Uri uri = Uri.parse(urlStr);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// If no installed app can handle the URI, startActivity throws
				// ActivityNotFoundException on the UI thread.
				startActivity(it);
			}
    	});
    }
    
    public void copyToClipboard(final String text) {
    	runOnUiThread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// The test is strictly greater than HONEYCOMB, so API 11 itself takes the older
				// android.text.ClipboardManager branch. Both branches fetch the same
				// CLIPBOARD_SERVICE.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {  
					android.content.ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);  
		            // The first argument is only the clip's label; text is the content that gets
		            // copied.
		            ClipData clip = ClipData.newPlainText("复制的内容",text);  
		            clipboard.setPrimaryClip(clip);  
		        } else {  
		        	android.text.ClipboardManager clipboard =  
		            		(android.text.ClipboardManager) KongHong.this.getSystemService(Context.CLIPBOARD_SERVICE);  
		                clipboard.setText(text);  
		        }  
			}
    	});
    }
    
    public void pushMiscellaneousEvent(final int type, final String name) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Type 1 shows name in the custom toast at 18 sp. Type 10 records a fixed
				// analytics event and logs name. Any other type does nothing.
				switch (type) {
					case 1: // 显示提示
						ToastUtils.show(myMainActivity, name, 18);
						break;
		
					case 10: // 开始调试
						MobileAgent.onEvent(myMainActivity, "BugParkour_StartEvent");
						Log.d("KongHong Debug", name);
						break;
					}
			}
    	});
    }
    
    public void doShare(final int type, final int score, final String filePath) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// sendMessage returns without sharing when filePath does not exist.
				WXEntryActivity.sendMessage(myMainActivity, type, score, filePath);
			}
    	});
    }
    
    /**
     * Checks three exit paths in order. If opAndGame is set, the GameInterface dialog decides and
     * is not posted to the UI thread. Otherwise, if openTelecom is set and the operator is
     * CHINA_TELECOM, CheckTool.exit runs on the UI thread. Otherwise the activity finishes and the
     * process is killed at once.
     */
    public void gameEnd() {
		if (Channel.opAndGame) {
			GameInterface.exit(myMainActivity, new GameInterface.GameExitCallback() {
				
				@Override
				public void onConfirmExit() {
					myMainActivity.finish();
					// This path ends with System.exit(0); the other two paths kill the process by
					// its pid.
					System.exit(0);				
				}
				
				@Override
				public void onCancelExit() {
					Toast.makeText(KongHong.myMainActivity, "取消退出", Toast.LENGTH_SHORT).show();
				}
			});
		} else
		if (Channel.openTelecom && PhoneUtils.OperatorName.CHINA_TELECOM == Channel.curOperator) {
			myMainActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					CheckTool.exit(myMainActivity, new ExitCallBack() {

						@Override
						public void exit() {
							myMainActivity.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}

						// Cancelling leaves the game running and gives no feedback.
						@Override
						public void cancel() {
						}
					});
				}
			});
		} else {
			myMainActivity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

    }
    /**
     * The bodies of these methods are in the native library loaded by the static block.
     */
    public native void gameendCallback();
    public native void videoCallback();
    
    /**
     * Only ResourceTool.SDK_DATA_REQ results are handled. A missing "result" extra defaults to 1,
     * so only an explicit 0 counts as success.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 获取返回值
		if (requestCode == ResourceTool.SDK_DATA_REQ) {
			int payResultStatus = data.getIntExtra("result", 1);
			if (payResultStatus == 0) {
				// 回调结果成功
				Pay.paymentSuccess(Pay.curPayRmb, "");
				// The pending amount is cleared only on success; the failure branch reports it and
				// leaves it set.
				Pay.curPayRmb = 0;

				Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
			} else {
				// 回调结果失败
				String payResultStr = data.getStringExtra("errorstr");

				// The failure is reported with the same pending amount and the whole Intent
				// rendered as text.
				Pay.paymentFailed(Pay.curPayRmb, ""+data);
				Toast.makeText(this, "failed", Toast.LENGTH_LONG).show();
			}
		}

	}
}
