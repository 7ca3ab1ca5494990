/*
 * Reads a whole text file from a path into a String using the platform default charset.
 */
package com.dravilor.android.component.weex.file;

import android.content.Context;
import android.text.TextUtils;

import com.dravilor.common.base.Logger;
import com.taobao.weex.utils.WXFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileLoader extends WXFileUtils {
	
	public static String readFile(String fileName, Context context){
        String content = null;
        InputStream is = null;
        BufferedReader reader = null;
        // A null context or empty name returns null; an IOException, including a missing file,
        // returns an empty string instead.
        if(context != null) {
        	if(TextUtils.isEmpty(fileName)){
            	return null;
            }

        	try {
        	    File file = new File(fileName);
        	    is = new FileInputStream(file);
                int len = is.available();
                // available() only sizes the builder's initial capacity; the loop reads until the
                // stream is exhausted.
                StringBuilder sb = new StringBuilder(len + 10);

        		reader = new BufferedReader(new InputStreamReader(is));
                char [] buf = new char[4096];
                int realLen;
                while((realLen = reader.read(buf)) > 0) {
        			sb.append(buf, 0, realLen);
                }
                content = sb.toString();
        	} catch(IOException e) {
                Logger.error("" + e);
        		content = "";
            } finally {
    			// Closing the reader also closes the stream; the second close is handled the same
    			// way and its errors are only logged.
    			if(reader != null) {
    				try {
    					reader.close();
    				} catch (IOException e) {
                        Logger.error("WXFileUtils loadAssetttt: " + e);
    				}
    			}
        		if(is != null){
        			try {
                        is.close();
                    } catch (IOException e) {
                        Logger.error("WXFileUtils loadAssetttt: " + e);
                    }
        		}
            }
        }
        return content;
	}
	
}
