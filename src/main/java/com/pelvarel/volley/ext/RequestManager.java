package com.pelvarel.volley.ext;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's single Volley request queue.
 */
public class RequestManager {

	private static RequestQueue sRequestQueue;

	private RequestManager() {
	}

	/**
	 * Creates and starts the queue: a disk cache under the app's cache dir and config.threads
	 * network threads.
	 */
	public static void initializeWith(Context context, Config config) {
		File cacheDir = new File(context.getCacheDir(), config.cacheDir);
		sRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir, config.cacheSize),
				new BasicNetwork(new HurlStack()), config.threads);
		sRequestQueue.start();
	}

	/**
	 * Queues the request; initializeWith must have run.
	 */
	public static void addRequest(Request<?> request) {
		sRequestQueue.add(request);
	}

	/**
	 * Queue settings: cache folder (relative to the app's cache dir), cache size in bytes and
	 * number of network threads.
	 */
	public static class Config {
		final String cacheDir;
		final int cacheSize;
		final int threads;

		public Config(String cacheDir, int cacheSize, int threads) {
			this.cacheDir = cacheDir;
			this.cacheSize = cacheSize;
			this.threads = threads;
		}
	}
}
