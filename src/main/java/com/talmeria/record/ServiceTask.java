/*
 * Periodic body that calls service.update only while a static recorder exists and the service's
 * running flag is set.
 */
package com.talmeria.record;

class ServiceTask implements Runnable {
	final RecorderService service;

	ServiceTask(RecorderService recorderService) {
		service = recorderService;
	}

	@Override
	public void run() {
		if(RecorderService.recorder != null) {
			if (service.running) {
				service.update();
			}
		}
	}
}
