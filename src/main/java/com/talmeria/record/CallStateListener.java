/*
 * Forwards every non-idle call state, ringing or off-hook, to the service's onCallActive. The idle
 * state is ignored.
 */
package com.talmeria.record;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final RecorderService service;

	CallStateListener(RecorderService recorderService) {
		service = recorderService;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if(!(state == TelephonyManager.CALL_STATE_IDLE)) {
			service.onCallActive();
		}
        return;
	}
}
