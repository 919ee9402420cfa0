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
		if (dir == null || fileName == null || bitmap == null) {
			Log.e("RTI NEWS", "FileUtils: saveImg(): nothing to save: " + dir + "/" + fileName);
			return;
		}

		//建立目錄
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			Log.e("RTI NEWS", "FileUtils: saveImg(): cannot create dir: " + dir);
			return;
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			//寫入PNG
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				Log.e("RTI NEWS", "FileUtils: saveImg(): compress failed: " + fileName);
			}
			out.flush();
		} catch (IOException e) {
			Log.e("RTI NEWS", "FileUtils: saveImg(): cannot write: " + dir + "/" + fileName, e);
		} finally {
			//關閉串流
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("RTI NEWS", "FileUtils: saveImg(): cannot close: " + fileName, e);
				}
			}
		}
	}
}
