/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, encoding the string with the
 * named charset, or the platform default if the name is null or empty.
 */
package com.dravilor.android.wxapi.pay;

import java.security.MessageDigest;

/**
 * MD5 工具类
 *
 */
public class Md5Util {

	private static final String hexDigits[] = {"0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f"}; 
	
	/**
	 * 转换字节数组为16进制字串 
	 */
	private static String toHexString(byte[] b){
		StringBuffer resultSb = new StringBuffer();
		for(int i = 0; i < b.length; i++){
			resultSb.append(byteToHex(b[i]));
		}
		return resultSb.toString();
	}
	
	/**
	 * 将单个字节转换成16进制字串 
	 */
    private static String byteToHex(byte b){
    	int n = b;
        // Java bytes are signed, so adding 256 maps -1 to 255.
        if (n < 0)  
            n = 256 + n; 
        // For example, 255 gives high 15 and low 15, so "ff", and 10 gives "0a".
        int high = n / 16;
        int low = n % 16;  
        return hexDigits[high] + hexDigits[low];
    }
    
    /**
     * 计算MD5摘要的16进制字串，计算失败时返回原字符串
     * @param origin 加密内容
     * @param charsetname 字符集名称，为空时使用默认字符集
     * @return
     */
	 public static String md5(String origin, String charsetname){  
		   String resultString = null;
		   try {
			   resultString = new String(origin);
			   MessageDigest md = MessageDigest.getInstance("MD5");
			   if (charsetname == null || "".equals(charsetname)) {
				   resultString = toHexString(md.digest(resultString.getBytes()));
			   }else {
				   resultString = toHexString(md.digest(resultString.getBytes(charsetname)));
			   }
		   } catch (Exception e) {
			   // An unsupported charset name returns the unhashed copy of origin, while a null
			   // origin fails before that copy and returns null.
			   return resultString;
		   }
		   return resultString;
	  }
}
