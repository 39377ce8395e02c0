/*
 * Carries one recorded event: source, parent and operation objects, time, description, position
 * and operator values, and optionally a checked value, related element and field changes. The two
 * constructors without a field list mark the event as Comment kind; the one with a field list
 * marks it ChangeValue and stores the result of the list's copy call.
 */
package unnamed;

class MonitoringEvent implements MonitoringOperation {
  
  private OperationKind kind;
  private final CalendarDate context;
  private final String description;
  private final MonitoringObject source;
  private Value2 oldValue = null;
  private Value2 newValue = null;
  private Value2 valueCheck = null;
  private final MonitoringObject parentElement;
  private final MonitoringObject operationElement;
  private MonitoringObject relatedElement;
  /**
   * Defaults to a new empty list so Comment-kind events never return null changes.
   */
  private FieldList valueChange = new FieldList();
  
  MonitoringEvent(Value2 oldValue, Value2 newValue, MonitoringObject source, 
      MonitoringObject parentElement, MonitoringObject operationElement, 
      CalendarDate time, String description)
  {
    this.kind = OperationKind.Comment;
    this.context = time;
    this.operationElement = operationElement;
    this.description = description;
    this.source = source;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.parentElement = parentElement;
  }
  
  MonitoringEvent(Value2 oldValue, Value2 newValue, MonitoringObject source, 
      MonitoringObject parentElement, MonitoringObject operationElement, 
      CalendarDate time, String description, Value2 valueCheck, MonitoringObject relatedElement)
  {
    // Chains to the basic constructor, which sets Comment kind, then adds the subject data.
    this(oldValue, newValue, source, parentElement, operationElement, time, description);
    this.valueCheck = valueCheck;
    this.relatedElement = relatedElement;
  }
  
  MonitoringEvent(Value2 oldValue, Value2 newValue, MonitoringObject source, 
      MonitoringObject parentElement, MonitoringObject operationElement, 
      CalendarDate time, String description, FieldList valueChange, Value2 valueCheck, 
      MonitoringObject relatedElement)
  {
    this.kind = OperationKind.ChangeValue;
    this.context = time;
    this.operationElement = operationElement;
    this.description = description;
    this.source = source;
    this.oldValue = oldValue;
    this.newValue = newValue;
    // A null field list throws NullPointerException here, which the logger's catch turns into a
    // warning.
    this.valueChange = valueChange.copy();
    this.valueCheck = valueCheck;
    this.relatedElement = relatedElement;
    this.parentElement = parentElement;
    
  }

	public MonitoringObject getApplication() {
		return source;
	}

	public Value2 getPosition() {
		return oldValue;
	}

	public Value2 getOperator() {
		return newValue;
	}

	public OperationKind getKind() {
		return kind;
	}

	public CalendarDate getTime() {
		return context;
	}

	public String getDescription() {
		// A null description is reported as empty text.
		return description == null ? "" : description;   
	}

	public Value2 getSubject() {
    // Both a missing checked value and one whose isNull is true are reported as null.
    if (valueCheck != null) {
      return valueCheck.isNull() ? null : valueCheck;
    }
    else
      return null;
	}

	public MonitoringObject getModuleTable() {
		return relatedElement;
	}

	public MonitoringObject getModule() {
		return parentElement;
	}

	public MonitoringObject getOperation() {
		return operationElement;
	}

	public FieldList getChanges() {
		return valueChange;
	}

}
