/*
 * Checked exception that carries a message and an optional integer code for callers to inspect.
 */
package com.talmeria.bean;

public class TalmeRiaException extends Exception {

	private static final long serialVersionUID = 8616432737217902021L;
	
	public int code;
	
	/**
	 * With this constructor the code field stays at 0.
	 */
	public TalmeRiaException(String detailMessage) {
		super(detailMessage);
	}
	
	public TalmeRiaException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

}
