package com.synoro.libary.task;

import android.os.AsyncTask;

/**
 * 异步任务：an AsyncTask whose result, once back on the main thread, is handed to deliverResult.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
		implements Cancellable {

	@Override
	protected void onPostExecute(Result result) {
		// AsyncTask calls onPostExecute only for a task that was not cancelled, so deliverResult
		// never sees a cancelled task's result.
		deliverResult(result);
	}

	/**
	 * Main thread, after doInBackground; not called when the task was cancelled.
	 */
	protected void deliverResult(Result result) {
	}
}
