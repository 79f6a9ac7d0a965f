package com.talmeria.activity;

import com.synoro.libary.report.UserReporter;
import com.talmeria.util.AppConstants;

/**
 * Reports the install at the first start, and each new version at a later start, to the app's
 * server.
 */
class TalmeRiaReporter extends UserReporter {

	@Override
	protected String getUserUrl() {
		// Only the two report addresses are supplied here. Both come from AppConstants.
		return AppConstants.getUserReportUrl();
	}

	@Override
	protected String getUpdateUrl() {
		return AppConstants.getUpdateReportUrl();
	}
}
