/*
 * Logger with the same interface as EventLogger that does nothing: setters discard their values,
 * getters return null, and every record method returns without building or submitting an event, so
 * callers can use it in place of a real logger without null checks.
 */
package unnamed;

class NullEventLogger implements MonitoringBuilder {

	public void setPosition(Value2 newPOS) {
    // do nothing
	}

	public void setOperator(Value2 newOPERATOR) {
    // do nothing
	}

	/**
	 * Returns null even after setPosition, since nothing is stored.
	 */
	public Value2 getPosition() {
		return null;
	}

	public Value2 getOperator() {
		return null;
	}

	public MonitoringObject getType() {
		return null;
	}

	public void addOperation(MonitoringOperation aOperation) {
    // do nothing
	}

	public void addSimpleRecord(MonitoringObject parentElement, MonitoringObject operationElement, String description) {
    // do nothing
	}

	public void addSubjectRecord(MonitoringObject parentElement, Value2 valueCheck,
	    MonitoringObject relatedElement, MonitoringObject operationElement, String description) {
    // do nothing
	}

	public void addChangeRecord(MonitoringObject parentElement, Value2 valueCheck,
	    MonitoringObject relatedElement, MonitoringObject operationElement, String description,
	    FieldList valueChangeEvents) {
    // do nothing	  
	}

	public void addSimpleChangeRecord(MonitoringObject parentElement, 
	    MonitoringObject operationElement, String description, FieldList valueChangeEvents) {
    // do nothing
	}

}
