/*
 * Downloads one file from a URL on a worker thread into a temporary file, renames it to its final
 * name when the stream ends, and reports through the Handler given to the constructor. Progress
 * messages carry a percentage in what; DOWNLOAD_COMPLETE and DOWNLOAD_FAIL carry the final file
 * path as obj. interuptThread sets a volatile flag that the read loop checks between chunks, so
 * another thread can stop the download. If a non-empty .apk already exists at the final path, run
 * returns without sending any message.
 */
package cn.lorvaria.battlegrounds.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import cn.lorvaria.battlegrounds.MainApplication;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownFileThread implements Runnable {
	public static final String TAG = "DownFileThread";
	/**
	 * These are used as Message.what values and are negative so a handler can tell them apart from
	 * progress percentages.
	 */
	public static final int DOWNLOAD_FAIL = -1;
	public static final int DOWNLOAD_COMPLETE = -2;
	// 下载状态
	private volatile boolean interupted = false;
	// 是否完成下载的标志
	private boolean isFinished;

	private Handler mHandler;
	private String urlStr;
	private File file;
	private String savePath;
	/**
	 * Bytes read so far; it is reset to zero before the read loop.
	 */
	private int count;
	private int progress;
	/**
	 * The content length reported by the server, which is -1 when the server does not send one.
	 */
	private int length;
	private String apkFilePath = "";
	private String tmpFilePath;


	public DownFileThread(Handler mHandler, String urlStr) {
		this.mHandler = mHandler;
		this.urlStr = urlStr;
		this.isFinished = false;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void interuptThread() {
		interupted = true;
	}

	@Override
	public void run() {
		String fileName = "";
		String tmpFileName = "";
		try {
			// For an .apk URL, the name is the last path segment, and the temp name keeps only the
			// part before the first dot, e.g. game.v2.apk gives game.tmp. Otherwise, the name is
			// the three characters before the URL's last one, e.g. a URL ending in /x123 gives
			// x12.
			if (urlStr.endsWith(".apk")) {
				fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
				tmpFileName = fileName.split("\\.")[0] + ".tmp";
			} else {
				fileName = urlStr.substring(urlStr.length() - 4, urlStr.length() - 1);
				tmpFileName = fileName + ".tmp";
			}
			// With external storage mounted, files go to an app-specific downloads subfolder,
			// which is created if missing; otherwise the save path is the internal cache
			// directory.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				savePath = ContextCompat.getExternalFilesDirs(MainApplication.gApp, Environment.DIRECTORY_DOWNLOADS)[0].getAbsolutePath() + "/battlegrounds/advertise/";
				file = new File(savePath);
				if (!file.exists()) {// 如果文件夹不存在
					file.mkdirs();//创建文件夹
				}
			} else {
				file = new File(MainApplication.gApp.getFilesDir(), fileName);
				String command = "chmod 777 " + file;
				try {
					Runtime.getRuntime().exec(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
				savePath = MainApplication.gApp.getCacheDir() + File.separator;
			}
			apkFilePath = savePath + fileName;
			tmpFilePath = savePath + tmpFileName;

			//文件已经下载好
			File apkFile = new File(apkFilePath);
			// A non-empty .apk already at the final path means there is nothing to download.
			if (apkFile.exists() && apkFile.length() != 0 && apkFile.getAbsolutePath().endsWith(".apk")) {
				return;
			}

			// 下载过程中的临时文件
			File tmpFile = new File(tmpFilePath);
			// The stream is opened before connecting, so the temp file is created or truncated
			// even if the connection later fails.
			FileOutputStream fos = new FileOutputStream(tmpFile);

			//url
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			//连接超时5s
			conn.setConnectTimeout(5 * 1000);
			//读取超时20s
			conn.setReadTimeout(20 * 1000);
			conn.connect();

			//获取内容长度
			length = conn.getContentLength();

			//输入流
			InputStream is = conn.getInputStream();

			// A permanent or temporary redirect is handled by hand: the target is read from the
			// Location header, and the connection, the length and the input stream are all
			// replaced.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				is.close();
				conn = (HttpURLConnection) new URL(conn.getHeaderField("Location")).openConnection();

				//连接超时5s
				conn.setConnectTimeout(5 * 1000);
				//读取超时20s
				conn.setReadTimeout(20 * 1000);
				conn.connect();

				//获取内容长度
				length = conn.getContentLength();

				is = conn.getInputStream();
			}

			//已读取的字节数
			count = 0;

			byte[] buf = new byte[1024];

			int numread;

			//每读取768次更新一次进度
			int times = 0;
			// Progress is count times 100 over length, e.g. 512000 of 1024000 bytes gives 50. A
			// message is sent after every 768 chunks of 1 KB (about 768 KB) or when progress is
			// exactly 100, which limits traffic to the Handler.
			do {
				numread = is.read(buf);
				count += numread;

				//计算进度
				progress = (int) (((float) count / length) * 100);

				//更新进度
				if (times >= 256*3 || progress == 100) {
					Message message = Message.obtain();//这里如果是new Message()也是可以的
					message.what = progress;
					mHandler.sendMessage(message);
					times = 0;
				}
				times++;

				// A read of -1 marks the end of the stream. Only a successful rename posts
				// DOWNLOAD_COMPLETE, and setting interupted there also ends the loop; if the
				// rename fails, the loop breaks with no message.
				if (numread <= 0) {
					//下载完毕，重命名tmp文件
					if (tmpFile.renameTo(apkFile)) {
						MobclickAgent.onEvent(MainApplication.gApp, "battlegrounds005");

						interupted = true;
						//告诉activity已经下载完毕了
						mHandler.obtainMessage(DOWNLOAD_COMPLETE, apkFilePath).sendToTarget();
					}
					break;
				}
				fos.write(buf, 0, numread);
			} while (!interupted);// 点击取消就停止下载.

			// Reached after completion, a failed rename or a cancellation; in the cancel case the
			// partial .tmp file stays on disk.
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			mHandler.obtainMessage(DOWNLOAD_FAIL, apkFilePath).sendToTarget();
			e.printStackTrace();
		} catch (IOException e) {
			mHandler.obtainMessage(DOWNLOAD_FAIL, apkFilePath).sendToTarget();
			e.printStackTrace();
		}
	}
}
