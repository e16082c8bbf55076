/*
 * Callback that writes an HTTP response stream to the owning DownloadThread's savePath, buffering
 * in memory and flushing to disk in chunks. It reads and updates the owner's fields and reports
 * through owner.handler: 4 after each flush, 2 with the path once the byte count reaches the
 * response length, and 3 with the caught exception or a short-stream IOException.
 */
package com.torberio.fontsdk.download;

import android.os.Environment;
import android.os.Message;

import com.torberio.fontsdk.util.FontUtils;
import com.torberio.fontsdk.FontConfig;
import com.torberio.fontsdk.net.StreamCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

final class StreamWriteTask implements StreamCallback{

	/**
	 * 写入缓存流byte数组大小
	 */
	private static final int CACHELENGTH = 163840;
	
	private DownloadThread owner;
	
	StreamWriteTask(DownloadThread owner){
		this.owner = owner;
	}

	@Override
	public final void onStream(InputStream in, long responseLength) {
		// 创建文件夹
		try {
			// A missing save path defaults to the Download folder of external storage, named by
			// the MD5 hex of the URL, so the same URL maps to the same file.
			if (this.owner.savePath == null || "".equals(this.owner.savePath))
				this.owner.savePath = Environment.getExternalStorageDirectory() + "/Download/" + FontUtils.md5(owner.url);
			// A path without any slash makes lastIndexOf return -1 and substring throw; the catch
			// below reports what 3, and writing is still attempted afterwards.
			String folder = this.owner.savePath.substring(0,
					this.owner.savePath.lastIndexOf("/"));
			File f = new File(folder);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = e;
			this.owner.handler.sendMessage(msg);
		}
		
		RandomAccessFile accessFile = null;
		// Set before the null check, so totalLength changes even when no stream arrives; a null
		// stream sends no message at all.
		this.owner.totalLength = responseLength;
		if (in != null) {
			byte[] byteArray = new byte[FontConfig.bufferSize];
			ByteArrayOutputStream arrayOutputStream = null;
			try {
				// Mode "rwd" makes each write of file content reach the device synchronously
				// before write returns.
				accessFile = new RandomAccessFile(owner.savePath, "rwd");
				// An older, longer file at this path must not leave its tail behind.
				accessFile.setLength(0);
				long cachedLength = 0L;
				arrayOutputStream = new ByteArrayOutputStream();
				long totalRead = 0L;
				int readLength;
				while ((readLength = in.read(byteArray, 0, FontConfig.bufferSize)) != -1) {
					arrayOutputStream.write(byteArray, 0, readLength);
					totalRead += readLength;
					cachedLength += readLength;
					if (cachedLength >= CACHELENGTH) {
						// 将缓存写入文件中
						accessFile.write(arrayOutputStream.toByteArray());
						arrayOutputStream.reset();
						cachedLength = 0L;
						owner.bytesWritten = totalRead;
						Message msg = new Message();
						msg.what = 4;
						// Only the code 4 is sent; the Message object just supplies what, and the
						// count is left in owner.bytesWritten.
						owner.handler.sendEmptyMessage(msg.what);
					}
				}
				// 结束后将字节流写入文件
				accessFile.write(arrayOutputStream.toByteArray());
				// 通过记录的个数和传入的文件大小判断是否成功
				if (totalRead >= responseLength) {
					// Reached only when at least responseLength bytes arrived; a shorter stream
					// is reported as a failure (what 3). A negative responseLength always passes.
					Message msg = new Message();
					// Success carries the path String in obj, whereas what 3 carries a Throwable.
					msg.what = 2;
					msg.obj = this.owner.savePath;
					this.owner.handler.sendMessage(msg);
				} else {
					// The incomplete file is deleted before the report, so a short download leaves
					// nothing at savePath.
					new File(this.owner.savePath).delete();
					Message msg = new Message();
					msg.what = 3;
					msg.obj = new IOException("Stream ended after " + totalRead + " of " + responseLength + " bytes");
					this.owner.handler.sendMessage(msg);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 3;
				msg.obj = e;
				this.owner.handler.sendMessage(msg);
			} catch (IOException e) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = e;
				this.owner.handler.sendMessage(msg);
				e.printStackTrace();
			} finally {
				// Closing here covers every exit from the try; a failure closing the file is only
				// logged and skips closing the byte buffer, which holds no system resource.
				try {
					if (accessFile != null)
						accessFile.close();
					if (arrayOutputStream != null)
						arrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				byteArray = null;
			}
		}
	}
	
}
