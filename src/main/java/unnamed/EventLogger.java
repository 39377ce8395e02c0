/*
 * Records monitoring events for one source object. Each record method checks that the operation
 * object is of operation type and appears in the enabled operations list, stamps the current time,
 * builds a MonitoringEvent from the stored position and operator values and submits it to the
 * processor. Position and operator persist between calls, so they must be set before recording for
 * an event to carry them. Any failure, including a wrong operation type, is caught and logged as a
 * warning instead of reaching the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class EventLogger implements MonitoringBuilder {

  private MonitoringProcessor store;
  private MonitoringObject source;
  private Value2 oldValue;
  private Value2 newValue;
  /**
   * Operations whose events are recorded; membership is tested with equals of the list elements.
   */
  private ArrayList operations;
  /**
   * May be null, in which case failures are silently discarded.
   */
  private Logger2 errorLog;
  
  EventLogger(MonitoringProcessor processor, MonitoringObject source, ArrayList operations,
  		Logger2 errorLog)
  {
    this.store = processor;
    this.source = source;
    this.operations = operations;
    this.errorLog = errorLog;
  }

	public void setPosition(Value2 newPOS) {
		// Kept as the position of every later event until it is set again.
		oldValue = newPOS;
	}

	public void setOperator(Value2 newOPERATOR) {
    newValue = newOPERATOR;
	}

	public Value2 getPosition() {
		return oldValue;
	}

	public Value2 getOperator() {
		return newValue;
	}

	public MonitoringObject getType() {
		return source;
	}

	public void addSimpleRecord(MonitoringObject parentElement, 
			MonitoringObject operationElement, String description) {
	  try {
	    // The wrong-type exception only serves to reach the catch below; its message appends the
	    // actual type.
	    if (operationElement.getType() != ObjectType.OperationType)
	      throw new MonitoringException(MonitoringMessages.getInstance().getString(
	          "TMonLogger.Przekazany_obiekt_rodzaju_operacji_jest_niewlasciwego_typu")+
	          operationElement.getType().toString());
	    // sprawd≈∫ czy monitorowanie zdefiniowanej operacji zosta≈Ço wy≈ÇƒÖczone
	    if (!operations.contains(operationElement)) return;
      // Time is read only after both filters pass.
      CalendarDate time = DateFactory.now();
      MonitoringEvent me = new MonitoringEvent(oldValue,newValue,source,
          parentElement,operationElement,time,description);
      store.submit(me);
	  }
	  catch(Throwable t) {
	  	// With no error log, the failure is dropped without trace.
	  	if (errorLog != null)
	  		errorLog.log(Level.WARNING,MonitoringMessages.getInstance().getString(
	  				"TMonLogger.Niepowodzenie_podczas_rejestrowania_zdarzenia"),t);
	  }
	}

	public void addSubjectRecord(MonitoringObject parentElement, Value2 valueCheck,
	    MonitoringObject relatedElement, MonitoringObject operationElement,
	    String description) {
    try {
      if (operationElement.getType() != ObjectType.OperationType)
        throw new MonitoringException(MonitoringMessages.getInstance().getString(
            "TMonLogger.Przekazany_obiekt_rodzaju_operacji_jest_niewlasciwego_typu")+
            operationElement.getType().toString());
      // sprawd≈∫ czy monitorowanie zdefiniowanej operacji zosta≈Ço wy≈ÇƒÖczone
      if (!operations.contains(operationElement)) return;
      CalendarDate time = DateFactory.now();
      // This constructor adds the checked value and related element, but the event kind stays
      // Comment.
      MonitoringEvent me = new MonitoringEvent(oldValue,newValue,source,
          parentElement,operationElement,time,description,valueCheck,relatedElement);
      store.submit(me);    
    }
    catch(Throwable t) {
    	if (errorLog != null)
    		errorLog.log(Level.WARNING,MonitoringMessages.getInstance().getString(
    				"TMonLogger.Niepowodzenie_podczas_rejestrowania_zdarzenia"),t);
    }
	}

	public void addChangeRecord(MonitoringObject parentElement,
	    Value2 valueCheck, MonitoringObject relatedElement, MonitoringObject operationElement,
	    String description, FieldList valueChangeEvents) {
    try {
      if (operationElement.getType() != ObjectType.OperationType)
        throw new MonitoringException(MonitoringMessages.getInstance().getString(
            "TMonLogger.Przekazany_obiekt_rodzaju_operacji_jest_niewlasciwego_typu")+
            operationElement.getType().toString());
      // sprawdü czy monitorowanie zdefiniowanej operacji zosta≈Ço wy≈ÇƒÖczone
      if (!operations.contains(operationElement)) return;
      CalendarDate time = DateFactory.now();
      // Passing a field list makes the event ChangeValue kind.
      MonitoringEvent me = new MonitoringEvent(oldValue,newValue,source,
          parentElement,operationElement,time,description,valueChangeEvents,
          valueCheck,relatedElement);
      store.submit(me);    
    }
    catch(Throwable t) {
    	if (errorLog != null)
    		errorLog.log(Level.WARNING,MonitoringMessages.getInstance().getString(
    				"TMonLogger.Niepowodzenie_podczas_rejestrowania_zdarzenia"),t);
    }
	}

	public void addSimpleChangeRecord(MonitoringObject parentElement, 
	    MonitoringObject operationElement, String description, FieldList valueChangeEvents) {
	  // Passes null checked value and related element, so the resulting event reports no subject
	  // and no related table.
	  addChangeRecord(parentElement,null,null,operationElement,description,valueChangeEvents);
	}

	public void addOperation(MonitoringOperation aOperation) {	  
	  try {
	    MonitoringObject mo = aOperation.getOperation();
	    // Prebuilt operations skip the type check and are filtered only by whether their operation
	    // object is enabled.
	    if (!operations.contains(mo)) return;
	    store.submit(aOperation);
	  }
	  catch(Throwable t) {
	  	if (errorLog != null)
	  		errorLog.log(Level.WARNING,MonitoringMessages.getInstance().getString(
	  				"TMonLogger.Niepowodzenie_podczas_rejestrowania_zdarzenia"),t);
	  }
	}

}
