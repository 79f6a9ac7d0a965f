package com.synoro.libary.task;

/**
 * 可取消的工作：polled by long work so it can stop early.
 */
public interface Cancellable {

	/**
	 * In BaseAsyncTask this is met by AsyncTask's own isCancelled.
	 */
	boolean isCancelled();
}
