/*
 * Formats 11-character phone strings for display; any other length comes back unchanged, and null
 * or empty input gives an empty string.
 */
package com.dalsalix.messenger.utils;

import android.text.TextUtils;

public class PhoneUtils {
	/**
	 * 显示带空格的手机号码
	 * @Title: showSpacePhone
	 */
	public static String showSpacePhone(String phone){
		StringBuffer newPhoneStr=new StringBuffer("");
		if(!TextUtils.isEmpty(phone)){
			if (phone.length()!=11) {
				return phone;
			}else{
				for(int i=0;i<11;i++){
					newPhoneStr.append(phone.charAt(i));
					// A space goes after indices 2 and 6: "13812345678" becomes "138 1234 5678".
					if (i==2||i==6) {
						newPhoneStr.append(" ");
					}
				}
			}
		}
		return newPhoneStr.toString();
	}
	/**
	 * 隐藏手机号码中间四位
	 * @Title: hideMiddlePhone
	 */
	public static String hideMiddlePhone(String phone){
		StringBuffer newPhoneStr=new StringBuffer("");
		if(!TextUtils.isEmpty(phone)){
			if (phone.length()!=11) {
				return phone;
			}else{
				for(int i=0;i<11;i++){
					// Indices 3 to 6 become asterisks: "13812345678" becomes "138****5678".
					if (i==3||i==4||i==5||i==6) {
						newPhoneStr.append("*");
					}else{
						newPhoneStr.append(phone.charAt(i));
					}
				}
			}
		}
		return newPhoneStr.toString();
	}
}
