/*
 * Presents one operator and their current shift record as a Cashier. Identity getters delegate to
 * the Operator2, while isActive, getSettings and getSessionId read the shift record, which
 * setState can replace. Timestamps come from DateFactory.now at construction and in
 * refreshUpdateTime and refreshCloseTime. getDisplayName formats the operator according to the
 * application-wide display mode setting.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ApplicationContext;
import unnamed.CalendarDate;
import unnamed.ChangeListener3;
import unnamed.DateFactory;
import unnamed.Operator2;
import unnamed.OperatorShiftRecord;
import unnamed.Role2;
import unnamed.Value2;

class OperatorInfoImpl implements Cashier {

	private ChangeListener3 serviceConfig = null;
	Operator2 operator = null;
	private CalendarDate createdTime = null;
	private CalendarDate lastCloseTime = null;
	private CalendarDate lastUpdateTime = null;

	/**
	 * May be null, for example when the constructor is given null; isActive then reports false
	 * instead of reading the record.
	 */
	private OperatorShiftRecord state = null;

	final OperatorSessionController context;

	OperatorInfoImpl(OperatorSessionController context, Operator2 operator,
					 OperatorShiftRecord state) {
		this.context = context;
		this.operator = operator;
		this.createdTime = DateFactory.now();
		this.state = state;
	}

	@Override
	public Operator2 getOperator() {
		return this.operator.copy(true);
	}

	@Override
	public Value2 getCode() {
		return this.operator.getId();
	}

	@Override
	public String getLogin() {
		return this.operator.getLogin().asString();
	}

	@Override
	public String getFirstName() {
		return this.operator.getFirstName();
	}

	@Override
	public String getLastName() {
		return this.operator.getLastName();
	}


	@Override
	public String getName() {
		return this.operator.getName();
	}

	@Override
	public String getNote() {
		return this.operator.getNote();
	}

	@Override
	public Boolean isActive() {
		if (state == null) {
			return false;
		}
		return state.isOpen();
	}

	/**
	 * Replaces the shift record, which changes what isActive, getSettings and getSessionId report
	 * from then on.
	 */
	public void setState(OperatorShiftRecord state) {
		this.state = state;
	}

	@Override
	public OperatorShiftRecord getSettings() {
		return state;
	}

	@Override
	public Role2 getRole() {
		return this.operator.getRole();
	}

	/**
	 * The session is the shift opened for this operator, so its id is the shift id of the state;
	 * null before a state is set.
	 */
	@Override
	public Value2 getSessionId() {
		if (state == null) {
			return null;
		}
		return state.getShiftId();
	}

	void refreshUpdateTime() {
		lastUpdateTime = DateFactory.now();
	}

	void refreshCloseTime() {
		this.lastCloseTime = DateFactory.now();
	}

	ChangeListener3 getServiceConfig() {
		return serviceConfig;
	}

	void setServiceConfig(ChangeListener3 serviceConfig) {
		this.serviceConfig = serviceConfig;
	}

	@Override
	public String getDisplayName() {
		// The mode is read from the settings on each call, so a settings change applies to the
		// next call. Example: with NAME_SURNAME, first name A and last name B give "A B". Any mode
		// other than LOGIN and NAME_SURNAME yields an empty string.
		switch (ApplicationContext.getSettings().getOperatorDisplayMode()) {
			case LOGIN:
				return operator.getLogin().asString();
			case NAME_SURNAME:
				return getFirstName() + " " + getLastName();
			default:
				return "";
		}
	}
}
