package com.yy.only.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public final class ProcessChecker {
	/**
	 * An empty string has no non-digit character, so it returns true.
	 */
	private static boolean isNumeric(String str)  {
		for (int i = str.length(); --i >= 0;) {  
			if (!Character.isDigit(str.charAt(i)))  
				return false;  
		}
		return true;  
	}


	/**
	 * Checks each numeric /proc entry's cmdline for processName. Returns true when /proc is
	 * missing, empty or not a directory, so an undecidable case counts as running. An entry whose
	 * cmdline cannot be opened is skipped; any other exception ends the scan and returns false.
	 */
	public static boolean isProcessRunning(String processName) {
		boolean ret = false;
		String inner;
		try {
			File dir = new File("/proc/");
			if (!dir.exists()) {
				Logger.info("proc not exist!");
				ret = true;
			} else {
				if (dir.isDirectory()) {
					File[] files = dir.listFiles();
					int count = files.length;
					if (count == 0) {
						ret = true;
					} else {
						for (File file : files) {
							inner = file.getName();
							if (!isNumeric(inner)) {
								continue;
							}
							String filePath = "/proc/" + inner + "/cmdline";
							BufferedReader reader;
							try {
								reader = new BufferedReader(new FileReader(filePath));
							} catch (FileNotFoundException e) {
								continue;
							}
							String line;

							while ((line = reader.readLine()) != null) {
								// Substring match, so "com.a" also matches "com.a:remote".
								if (line.contains(processName)) {
									ret = true;
									reader.close();
									Logger.info("find process:" + processName + ", pid:" + inner);
									return ret;
								}
							}

							reader.close();
						}
					}
				} else {
					ret = true;
				}
			}
		} catch (Exception e) {
		}


		return ret;
	}
}
