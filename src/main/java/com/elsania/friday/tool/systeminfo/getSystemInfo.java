package com.elsania.friday.tool.systeminfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class getSystemInfo {

	
	/**
	 * Builds "<external storage root>/MobileConference/" with a trailing slash; the directory is
	 * not created here.
	 */
	public static   String  getStoragePath(){
		StringBuffer sb=new StringBuffer();
		File file=Environment.getExternalStorageDirectory();	
		sb.delete(0,sb.length());
		sb.append(file.getPath()).append("/").append("MobileConference").append("/");
		return sb.toString();
	}
	
	
	/**
	 * 
	 * @Description    判断应用程序是否为前台运行
	 */
    public static boolean isRunningForeground (Context context) {
        // Foreground means the top activity of the most recent task belongs to this package; an
        // empty package name counts as background.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running task   
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }

        return false;
    }

}
