package com.talmeria.model;

/**
 * Plain holder of a message and its id; both may be null.
 */
public class MsgCenterItem {
	private Integer id;
	private String message;

	public MsgCenterItem() {
	}

	public MsgCenterItem(Integer id, String msg) {
		this.id = id;
		this.message = msg;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the msg
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMessage(String msg) {
		this.message = msg;
	}

	@Override
	public String toString() {
		// The label says ItemPerMsgCenterModel and msg, not the class or field names.
		return "ItemPerMsgCenterModel [id=" + id + ", msg=" + message + "]";
	}
}
