/*
 * Read-only record behind the FrozenReceipt interface: each getter returns its field unchanged,
 * and the fields have package access and no setters.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.FrozenReceipt;
import unnamed.Value2;

class AccountInfo implements FrozenReceipt {

	final PosPremiumDbController3 context;
	Value2 origin;
	String title;
	String description;
	Integer priority;
	CalendarDate lastUpdate;

	/**
	 * Defaults are an empty title and description, priority 0 and no last update; origin is left
	 * null.
	 */
	AccountInfo(PosPremiumDbController3 controller) {
		this.context = controller;
		title = "";
		description = "";
		priority = 0;
		lastUpdate = null;
	}

	@Override
	public Value2 getOrigin() {
		return origin;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Integer getPriority() {
		return priority;
	}

	@Override
	public CalendarDate getLastUpdate() {
		return lastUpdate;
	}
	
}
