/*
 * Static helpers that run a Runnable on one shared cached thread pool, or start an AsyncTask on
 * AsyncTask's thread-pool executor so tasks can run in parallel.
 */
package com.Renrivo.android.utils.thread;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void executeAsynchronous(Runnable _runnable) {
		EXECUTOR.execute(_runnable);
	}

	public static void executeAsyncTask(AsyncTask<Object, ?, ?> _task) {
		_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
