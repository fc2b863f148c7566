package com.pellelix.hzb.db;

import android.content.Context;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地地区数据库：把随应用打包的 res/raw/region.db 复制到缓存目录，供地址选择使用
 */
public class DbManager {
	private static DbManager instance;
	private Context context;

	private DbManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DbManager(context);
		}
		return instance;
	}

	/**
	 * 目标文件不存在（或为空）时才复制，先写临时文件再改名，避免读到写了一半的数据库
	 */
	public synchronized void writeDB2File(String path) {
		File target = new File(path);
		if (target.exists() && target.length() > 0) {
			return;
		}
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File temp = new File(path + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(R.raw.region);
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			out = null;
			if (!temp.renameTo(target)) {
				LogUtils.e("rename region db failed: " + path);
			}
		} catch (IOException e) {
			LogUtils.e("write region db failed: " + path, e);
		} finally {
			close(in);
			close(out);
			if (temp.exists()) {
				temp.delete();
			}
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				LogUtils.e("close failed", e);
			}
		}
	}
}
