/*
 * Reads the version name and code of this app or of another installed package from the
 * PackageManager, and compares dotted numeric version strings.
 */
package com.dalsalix.messenger.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
	
	public static String getVersionName(Context ctx) {
		// Any failure in the lookup is swallowed, so callers get an empty string instead of an
		// exception; the version-code method returns 0 the same way.
		String versionName = "";
		try {
			versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 
					PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (Exception e) {
			
		}
		return versionName;
	}
	
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 
					PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (Exception e) {
			
		}
		return versionCode;
	}
	
	public static String getVersionName(Context ctx, String packageName) {
		String versionName = "";
		try {
			versionName = ctx.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (Exception e) {
			
		}
		return versionName;
	}

	/***
	 * -1 表示version1<version2, 0 表示相等， 1 表示version1>version2
	 */
	public static int compareVersion(String version1, String version2) {
		if (version1.equals(version2)) {
			return 0;
		}
		String[] version1Array = version1.split("\\.");//注意此处为正则匹配，不能用".";
		String[] version2Array = version2.split("\\.");
		// Parts are compared as integers, so "1.10" beats "1.9". Parts beyond the shorter version
		// count only if nonzero: "1.2.0" vs "1.2" gives 0, and "1.2.1" vs "1.2" gives 1. A
		// non-numeric part makes Integer.parseInt throw to the caller.
		int index = 0;
		int diff = 0 ;
		int minLen = Math.min(version1Array.length, version2Array.length);
		while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
			index++;
		}
		if(diff == 0){
			for(int i=index;i<version1Array.length;i++){
				if(Integer.parseInt(version1Array[i])>0){
					return 1;
				}
			}

			for(int i=index;i<version2Array.length;i++){
				if(Integer.parseInt(version2Array[i])>0){
					return -1;
				}
			}
			return 0;
		}else{
			return diff>0 ? 1 : -1;
		}
	}
}
