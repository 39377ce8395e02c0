/*
 * Represents a remote POS administration task, such as a daily fiscal report or a short or full
 * period report. It is built either from a task kind, starting in the requested state, or from a
 * stored record with a Params sub-table. getFields writes the task back into the same record shape
 * with numeric status codes and DateStart/DateStop params. The private converters map integer
 * codes to task kinds and response codes, and they set the completed flag for finished states.
 */
package unnamed;

import java.util.HashMap;

class PosAdminTask implements ReceiptLine4 {
	
	/**
	 * Both ids get fresh identifiers by default and are replaced by the record values in the
	 * record constructor.
	 */
	private Value2 posId = DataUtils.newIdentifier();

	private Value2 taskId = DataUtils.newIdentifier();
		
	private PosAdminDateRange dateRange = null;

	private RemoteTaskKind taskType = null;
		
	private ResponseCode status = null;

	private CalendarDate creation = null;

	/**
	 * Set to true by toStatus for codes 2 and 3, and by toStatusCode for ERR. The kind-only
	 * constructor leaves it false.
	 */
	private boolean completed;

	private String error = "";
	
	/**
	 * Pattern used by getFields to write the DateStart and DateStop params.
	 */
	static String dateFormat = "dd.MM.yyyy";

	PosAdminTask(RemoteTaskKind taskType) {

		this.taskType = taskType;

		// New tasks start as REQ, which getFields writes as status code 4.
		status = ResponseCode.REQ;

	}

	/**
	 * Param names are lowercased before lookup, so "DateStart", "datestart" and "DATESTART" in the
	 * record all match. A date range is set only when both DateStart and DateStop are present;
	 * otherwise getRange throws.
	 */
	PosAdminTask(FieldAccessor rec) throws EReceiptStateException {

		try {

			posId = rec.getValue("posid");

			taskId = rec.getValue("taskid");

			taskType = toTaskType(rec.getInteger("tasktype"));

			// toStatus runs inside the constructor, so a stored status of 2 or 3 marks the task
			// completed as soon as it is loaded.
			status = toStatus(rec.getInteger("status"));

			creation = DateFactory.fromDate(rec.getDate("creation"));

			HashMap hash = new HashMap();

			ValueList3 l = rec.getTable("Params");

			for (int i = 0; i < l.size(); i++) {

				FieldAccessor r = (FieldAccessor) l.getItem(i);

				// If two param names differ only in case, the later row overwrites the earlier one
				// in the map.
				hash.put(r.getString("paramName").toLowerCase(), r.getString("paramValue"));

			}

			// When no Error param exists, error stays "" and getText returns an empty string.
			if (hash.containsKey("Error".toLowerCase())) {

				error = (String) hash.get("Error".toLowerCase());
				
			}
			
			if (hash.containsKey("DateStart".toLowerCase()) &&
					hash.containsKey("DateStop".toLowerCase())
					) {

				// The two dates are passed as raw strings, and a DateException raised while
				// building the range is wrapped in EReceiptStateException by the second catch.
				dateRange = new PosAdminDateRange(
						this,
						(String) hash.get("DateStart".toLowerCase()),
						(String) hash.get("DateStop".toLowerCase())
						);

			}
			
		} catch (DataException ex) {

			ex.printStackTrace();
			
			// Every DataException from field or table access is rethrown as EReceiptStateException
			// with the original as its cause, after its stack trace is printed.
			throw new EReceiptStateException(ex.getMessage(), ex);
			
		} catch (DateException dx) {
						
			throw new EReceiptStateException(dx.getMessage(), dx);
			
		}
		

	}

	/**
	 * Throws instead of returning null when neither the record nor setPeriod supplied a range.
	 */
	@Override
	public DateRange getRange() throws EReceiptStateException {

		if (dateRange == null) {

			throw new EReceiptStateException(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.Ramy_czasowe_operacji_nie_zostaly_ustawione"));
		}

		return dateRange;
	}

	@Override
	public Value2 getParentId() {

		return posId;
	}

	@Override
	public ResponseCode getResponse() {
		
		return status;
		
	}

	@Override
	public Value2 getSourceId() {
		
		return taskId;
		
	}

	@Override
	public RemoteTaskKind getKind() {

		return taskType;
	}

	@Override
	public void setParentId(Value2 aPosId) {

		this.posId = aPosId;
	}

	@Override
	public String getText() {
		
		return error;
	}
	
	@Override
	public void setPeriod(CalendarDate start, CalendarDate stop) {

		// Replaces any range loaded from the record, so getRange stops throwing after this call.
		dateRange = new PosAdminDateRange(this, start, stop);
	}

	@Override
	public CalendarDate getDate() {

		return creation;
	}

	@Override
	public FieldAccessor getFields() {
		
		// Mirrors the fields read by the record constructor. Error is not written back, and
		// ExternalId is always empty.
		FieldStruct r = new FieldStruct();
		
		r.setIdentifier("Posid", posId);
		
		r.setIdentifier("Taskid", taskId);
		
		r.setInteger("Status", toStatusCode(status));
		
		// TaskType is written as the enum ordinal, not through the 1 to 3 codes that toTaskType
		// reads.
		r.setInteger("TaskType", taskType.ordinal());
		
		r.setString("ExternalId", "");
		
		r.setBoolean("Completed", completed);
		
		StructValue p = new StructValue(DataType4.STRUCT);
		
		// Params is an empty table when no range is set.
		if (dateRange != null) {
		
			try {
			
				p.add(createParam("DateStart", dateRange.getFrom().format(dateFormat)));
				
				p.add(createParam("DateStop", dateRange.getTo().format(dateFormat)));
				
			} catch (DataException dx) {
				
				// If formatting fails, the params already added stay. For example, a failure on
				// DateStop leaves only DateStart in the table.
				dx.printStackTrace();
				
			}
		
		}
		
		r.setTable("Params", p);
		
		return r;
		
	}

	private FieldAccessor createParam(String key, String value) {
		
		FieldStruct r = new FieldStruct();
		
		r.setString("paramName", key);
		
		r.setString("paramValue", value);
		
		return r;
		
	}
	
	/**
	 * Codes 1, 2 and 3 select the three report kinds. Any other value, including 0 or a negative
	 * one, gives Reserved.
	 */
	private RemoteTaskKind toTaskType(int code) {
		
		 RemoteTaskKind kind = null;
		 
		 switch (code) {
		 
		 case 1:
			 
			 kind = RemoteTaskKind.FiscalReportDaily;
			 
			 break;
			 
		 case 2:
			 
			 kind = RemoteTaskKind.PeriodReportShort;
			 
			 break;
			 
		 case 3:
			 
			 kind = RemoteTaskKind.PeriodReportFull;
			 
			 break;
			 
		 default:
			 
			 kind = RemoteTaskKind.Reserved;
		             
		 }
		 
		 return kind;
		
	}

	/**
	 * Codes 1 to 4 map to ACK, OK, ERR and REQ. Any other value, such as 0 or 7, gives NONE. Only
	 * OK and ERR mark the task completed.
	 */
	private ResponseCode toStatus(int status) {
		
		ResponseCode result = null;
		 
		 switch (status) {
		 
		 default:
			 
			 result = ResponseCode.NONE;
		 
		 	break;
		 	
		 case 1:
			 
			 result = ResponseCode.ACK;
			 
			 break;
			 
		 case 2:
			 
			 result = ResponseCode.OK;
			 
			 completed = true;

			 break;
			 
		 case 3:
			 
			 result = ResponseCode.ERR;

			 completed = true;
			 
			 break;
			 
		 case 4:
			 
			 result = ResponseCode.REQ;
			 
			 break;
			         		             
		 }
		 
		 return result;
		
	}

	/**
	 * This is the inverse of toStatus: NONE 0, ACK 1, OK 2, ERR 3, REQ 4. Only ERR also sets
	 * completed here, so writing an OK task does not change the flag.
	 */
	private int toStatusCode(ResponseCode status) {
		
		int code = 0;
		
		switch (status) {
		
		case NONE:
			
			code = 0;
			
			break;

		case ACK:
			
			code = 1;
			
			break;

		case OK:
			
			code = 2;

			break;
			
		case REQ:
			
			code = 4;

			break;
			
		case ERR:
			
			code = 3;

			completed = true;
			
			break;
		
		}
		
		return code;
		
	}
	
	@Override
	public String toString() {
		
		StringBuffer sb;

		switch (getKind()) {
		
		case FiscalReportDaily:
			
			sb = new StringBuffer(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.Raport_dobowy_fiskalny")); //$NON-NLS-1$
			
			break;
			
		case PeriodReportShort:
			
			// Both period report kinds read dateRange directly, so they need a range set by the
			// record or by setPeriod before toString is called.
			sb = new StringBuffer(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.Raport_okresowy_skrocony_Od")); //$NON-NLS-1$
			
			sb.append(dateRange.getFrom().format("dd.MM.yyyy")); //$NON-NLS-1$
			
			sb.append(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.do")); //$NON-NLS-1$
			
			sb.append(dateRange.getTo().format("dd.MM.yyyy")); //$NON-NLS-1$
			
			break;
			
		case PeriodReportFull:
			
			sb = new StringBuffer(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.Raport_okresowy_pelny_Od")); //$NON-NLS-1$
			
			sb.append(dateRange.getFrom().format("dd.MM.yyyy")); //$NON-NLS-1$
			
			sb.append(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.do")); //$NON-NLS-1$
			
			sb.append(dateRange.getTo().format("dd.MM.yyyy")); //$NON-NLS-1$
			
			break;
			
		default:
			
			sb = new StringBuffer(Messages.getBundle().getString("TRemoteTaskDbPosAdmin.Nie_rozpoznane_polecenie")); //$NON-NLS-1$
		
		}
		
		
		
		return sb.toString();
		
	}
	
}
