/*
 * Adapts UpdateReporter by taking its URL from the owner's getUpdateUrl.
 */
package com.synoro.libary.report;

/**
 * 用户版本汇报
 * 
 */
class UserUpdateReporter extends UpdateReporter {

	final UserReporter owner;

	UserUpdateReporter(UserReporter owner){
		this.owner=owner;
	}
	
	@Override
	protected String getUrl() {
		return this.owner.getUpdateUrl();
	}

}
