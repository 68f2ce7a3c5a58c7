package com.android.motherlovestreet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：图片的读取与保存、文件夹大小与删除
 */
public class FileUtils {

	// 图片保存目录
	public static final String SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/motherlovestreet/images/";

	// 读取图片时的最大边长，避免大图占用过多内存
	private static final int MAX_SIZE = 800;

	/**
	 * 按路径读取图片，大图按比例缩小
	 */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the size without allocating any pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until both sides fit in 800. For example, 3000x2000 gets 4 and
		// decodes to about 750x500.
		while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按路径读取图片，同 loadBitmap
	 */
	public static Bitmap decodeBitmap(String path) {
		return loadBitmap(path);
	}

	/**
	 * 把图片以PNG保存到图片目录
	 * 
	 * @return 保存后的文件路径，保存失败返回null
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		File dir = new File(SAVE_DIR);
		if (!dir.exists()) {
			// The mkdirs result is not checked. A failure shows up as an IOException below, which
			// returns null.
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件
	 */
	public static boolean delete(File file) {
		// Returns false when the file is missing or cannot be deleted.
		return file.exists() && file.delete();
	}

	/**
	 * 删除文件夹及其中的全部文件
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		// listFiles is null for a plain file or an unreadable folder; then only the folder itself
		// is deleted.
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children are emptied first because a directory can only be deleted when it
					// is empty.
					deleteFolder(f);
				} else {
					f.delete();
				}
			}
		}
		folder.delete();
	}

	/**
	 * 文件夹中全部文件的大小（字节）
	 */
	public static long getFolderSize(File folder) {
		long size = 0;
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Recurses into subfolders; directory entries themselves add no bytes.
					size += getFolderSize(f);
				} else {
					size += f.length();
				}
			}
		}
		return size;
	}
}
