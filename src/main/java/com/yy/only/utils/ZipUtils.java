/*
 * Extracts a zip file under a destination prefix and reports the entry names it processed. unzip
 * opens the source file, logs the outcome and timing, and returns false on any IOException.
 * unzipStream does the work: it rejects entries whose resolved path leaves the destination
 * directory, rewrites files from scratch and creates directories as needed. Names reach the
 * caller's list only after the whole archive succeeds.
 */
package com.yy.only.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
	private static void unzipStream(InputStream in, String dest, List<String> files) throws IOException {
		CRC32 crc = new CRC32();
		CheckedInputStream check = new CheckedInputStream(in, crc);
		// Reads through a 131072-byte (128 KiB) buffer, the same size used to copy each entry.
		BufferedInputStream buffIn = new BufferedInputStream(check, 131072);
		ZipInputStream zipIn = new ZipInputStream(buffIn);
		ZipEntry entry = zipIn.getNextEntry();
		ArrayList<String> entries = new ArrayList<String>();
		// dest is used as a raw string prefix, so it normally ends with a separator. For example,
		// with dest "/a/b/" the parent of "/a/b/_" gives the base "/a/b".
		String basePath = new File(new File(dest + "_").getAbsoluteFile().getParent()).getCanonicalPath();
		while (entry != null) {
			String fileName = entry.getName();
			String targetPath = new File(dest + fileName).getCanonicalPath();
			// Continuing the example, an entry "../x" resolves to "/a/x", which is outside
			// "/a/b/", so extraction stops. An entry "c/d.txt" resolves to "/a/b/c/d.txt" and
			// passes.
			if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
				// The whole extraction aborts here, and entries already written stay on disk.
				zipIn.close();
				throw new IOException("Zip entry outside of target directory: " + fileName);
			}
			entries.add(fileName);
			if (!entry.isDirectory()) {
				File file = new File(dest + fileName);
				if (file.exists()) {
					// An existing file is deleted first, so the copy starts from an empty file.
					file.delete();
				}
				String parent = file.getParent();
				File parentFile = new File(parent);
				parentFile.mkdirs();
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					byte[] b = new byte[131072];
					int count;
					while ((count = zipIn.read(b, 0, 131072)) != -1) {
						fos.write(b, 0, count);
					}
				} finally {
					fos.close();
				}
			} else {
				File dir = new File(dest + fileName);
				dir.mkdirs();
			}
			entry = zipIn.getNextEntry();
		}
		zipIn.close();
		// The caller's list receives names only when every entry succeeded; a null list is
		// allowed.
		if (files != null) {
			files.addAll(entries);
		}
	}

	public static boolean unzip(String src, String dest, List<String> files) {
		boolean result = true;
		long start = System.currentTimeMillis();
		try {
			File zipFile = new File(src);
			InputStream is = new FileInputStream(zipFile);
			try {
				unzipStream(is, dest, files);
			} finally {
				// Closes the file even when unzipStream throws before it has closed the zip
				// stream; closing an already closed stream again is harmless.
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		long end = System.currentTimeMillis();
		// The outcome and elapsed time appear only while Logger is enabled.
		Logger.info("Unzip success:" + result + " src:" + src + " use time:" + (end - start) + " ms");
		return result;
	}
}
