/*
 * Holds reconnect parameters with defaults: disabled, no delay, a 15000 ms timeout, zero attempts
 * and lastAttempt set at construction. The fields are package-visible and mutable.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.CalendarDate;
import unnamed.DateFactory;

class ReconnectSettings {
	Boolean enabled;
	long delayMs;
	long timeoutMs;
	CalendarDate lastAttempt;
	int attempts;
	final RunDataUpdate owner;
		
  ReconnectSettings(RunDataUpdate owner) {
	this.owner = owner;
	this.enabled = false;
	this.delayMs = 0;
	this.timeoutMs = 15*1000;
	this.lastAttempt = DateFactory.now();
	this.attempts = 0;
	
    enabled = false;
    delayMs = 0;
    timeoutMs = 15*1000;
    lastAttempt = DateFactory.now();
    attempts = 0;
  }
}
