package com.lornevex.news.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 圖片工具類別
 * 
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * 讀取存檔的圖片
	 * 
	 * @param dir 目錄
	 * @param fileName 檔案名稱
	 * @return 圖片, 檔案不存在或無法解碼時回傳null
	 */
	public static Bitmap readBitMap(String dir, String fileName) {
		File file = new File(dir, fileName);
		//檔案不存在
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
