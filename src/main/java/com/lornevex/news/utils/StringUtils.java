/*
 * String helpers: reading a stream into text, a null-tolerant emptiness check, and Base64 encoding
 * of bytes or of a serialized NewsContent, plus decoding back to bytes. Other helpers cut a media
 * name out of a URL and shorten text with an ellipsis. Most methods catch their own exceptions and
 * return null or an empty string; inputStreamToString passes IOException on.
 */
package com.lornevex.news.utils;

import android.util.Base64;

import com.lornevex.news.objects.xml.NewsContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;

/**
 * 字串工具類別
 * 
 */
public final class StringUtils {

	/**
	 * 取得檔案的字串
	 * 
	 * @param is 輸入的檔案
	 * @return
	 * @throws IOException
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		//儲存的緩存工具
		ByteArrayOutputStream bAOutputStream = new ByteArrayOutputStream();
		
		//逐一讀取位元組
		int ch = -1;
		// Reads one byte at a time to end of stream and decodes all bytes with the platform
		// default charset; the caller still owns the stream and must close it.
		while ((ch = is.read()) != -1) {
			//寫入緩存
			bAOutputStream.write(ch);
		}
		
		//轉換成公用字串
		String result = bAOutputStream.toString();
		
		//關閉
		bAOutputStream.close();
		
		return result;
	}
	
	/**
     * 判斷字串是否有字元
     * 
     * @param text 字串
     * @return
     */
    public static boolean hasText(String text) {
    	/** 判斷字元工具 */
    	boolean result = false;
		try{
			// A null text throws here and is caught, so null counts as no text; a string of only
			// spaces counts as text.
			if(text.length() > 0) {
				result = true;
			} else {
				result = false;
			}
		} catch(Exception e) {
			;
		} 
		
		//回傳
		return result;
    }
    
    /**
     * 編碼成BASE64 String
     * 
     * @param byteArray byte []
     * @return
     */
    public static String getEncodeBASE64String(byte[] byteArray) {
    	//編碼字串
    	String s = null;
    	
    	if (byteArray == null) {
    		return s;
    	} else {
    		s = Base64.encodeToString(byteArray, Base64.DEFAULT);
    	}
    	
		return s;
    }
    
    /**
     * 編碼構件成BASE64 String
     * 
     * @param nc NewsContent
     * @return
     */
    public static  String getEncodeBASE64NewsContent(NewsContent nc) {
    	//編碼字串
    	String s = null;
    	/**序列化資料緩存**/
    	ByteArrayOutputStream buf = null;
    	if (nc == null) {
    		return s;
    	} else {
    		try {
    			// nc must be Serializable for writeObject to succeed; if writing fails, the error
    			// is only logged and whatever buf already holds is still encoded below.
    			buf = new ByteArrayOutputStream();
				//物件序列化串流
				ObjectOutputStream out = new ObjectOutputStream(buf);
				//將物件寫入buf
				out.writeObject(nc);	
				//關閉stream
				buf.close();
				//關閉stream
				out.close();
		         
			} catch (Exception e) {
				e.printStackTrace();
			} 
    		// This runs after out.close has flushed the serializer's buffered data into buf, so
    		// the encoded bytes are complete.
    		s = Base64.encodeToString(buf.toByteArray(), Base64.DEFAULT);
    	}
    	
		return s;
    }
    
    /**
     * 解碼成BASE64 String
     * 
     * @param origString BASE64 String
     * @return
     */
    public static byte[] getDecodeBASE64String(String origString) {
    	//解碼資料內容
    	byte[] decode = null;
    	if (origString != null) {
    		try {
    			// Input that is not valid Base64 is swallowed, giving null just as a null string
    			// does.
    			decode = Base64.decode(origString, Base64.DEFAULT);
    		} catch (Exception e) {
    			;
    		}
    	}
    	
    	return decode;
    }
    
    /**
     * 取得檔案名稱
     * 
     * @param Mediaurl 網址
     * @return
     */
    public static String getMediaName(String Mediaurl) {
    	String result = null;
    	try{
    		String [] items = Mediaurl.split("/");
        	String temp = items[items.length - 1];
        	result = temp.substring(0, temp.indexOf("."));
		} catch(Exception e) {
			;
		}
    	
    	return result;
    }
    
    /**
     * 取得字串長度內
     * 
     * @param words 原始字串
     * @param wordsLength 設定長度
     * @return
     */
    public static String getLimitedWords(String words, int wordsLength) {
    	String result = "";
    	try{
    		if(StringUtils.hasText(words)) {
    			if(words.length() > wordsLength) {
    				if(wordsLength > 0) {
    					// The cut keeps wordsLength - 1 characters before the ellipsis: "abcdef"
    					// with 4 gives "abc...". A wordsLength of zero or less returns words
    					// unchanged, and null or empty words give an empty string.
    					result = words.substring(0, wordsLength - 1) + "...";
    				} else {
    					result = words;
    				}
    				
    			} else {
    				result = words;
    			}
    		}
		} catch(Exception e) {
			;
		}
    	
    	return result;
    }

	public static void main(String[] args) {

	}
}
