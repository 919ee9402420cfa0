/*
 * Writes a Bitmap as a PNG file under a directory, creating the directory first; an IOException is
 * logged and swallowed, so callers get no failure signal.
 */
package com.lornevex.news.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 檔案工具類別
 * 
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * 將圖片以PNG格式存檔
	 * 
	 * @param dir 目錄
	 * @param fileName 檔案名稱
	 * @param bitmap 圖片
	 */
	public static void saveImg(String dir, String fileName, Bitmap bitmap) {
		//建立目錄
		File folder = new File(dir);
		// The result is ignored, since mkdirs also returns false when the folder already exists;
		// an unusable folder surfaces as the stream's IOException.
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			//寫入PNG
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("RTI NEWS", "FileUtils: saveImg(): cannot write: " + dir + "/" + fileName, e);
		}
	}
}
