/*
 * Process-wide singleton that owns a fixed-size thread pool and a map of pending requests keyed by
 * URL; DownloadThread removes its own URL from that map once its request ends.
 */
package com.torberio.fontsdk.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor {

	private ThreadPoolExecutor executor = null;
	
	private Map requests;
	private static volatile DownloadExecutor instance;
	
	private int corePoolSize = 200; // 核心池的大小

	private int maxPoolSize = 200; // 最大线程数

	private long keepAliveTime = 1; // 线程池中超过corePoolSize数目的空闲线程最大存活时间

	private int queueCapacity = 200; // 阻塞队列的大小
	
	private Context context;
	
	private DownloadExecutor(Context c){
		this.context = c;
		TimeUnit unit = TimeUnit.MILLISECONDS; // keepAliveTime的单位
		ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(queueCapacity);
		// With core and max both 200, the pool never grows past its core threads, so the 1 ms
		// keep-alive never applies; once 200 tasks run and 200 wait, the default policy rejects
		// further submissions.
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
		requests = new HashMap();
	}
	
	/**
	 * Double-checked locking on the volatile field; only the Context from the first call is kept,
	 * and later arguments are ignored.
	 */
	public static DownloadExecutor getInstance(Context c){
		if (instance == null) {
			synchronized (DownloadExecutor.class) {
				if (instance == null) {
					instance = new DownloadExecutor(c);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Locks on the instance because the plain HashMap is not thread-safe and separate download
	 * threads call this.
	 */
	final void removeRequest(String url) {
		synchronized (this) {
			requests.remove(url);
		}
	}
}
