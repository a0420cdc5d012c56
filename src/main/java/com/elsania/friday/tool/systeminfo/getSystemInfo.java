package com.elsania.friday.tool.systeminfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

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
        // Foreground means a running process of this package has foreground importance; an
        // empty package name counts as background.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running app processes
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String currentPackageName = context.getPackageName();
        if (processes == null || TextUtils.isEmpty(currentPackageName)) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null && Arrays.asList(info.pkgList).contains(currentPackageName)) {
                return true;
            }
        }

        return false;
    }

}
