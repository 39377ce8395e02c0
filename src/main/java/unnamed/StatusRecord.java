/*
 * Parses the split fields of a trStatus packet. Field 2 is the status code mapped through
 * TerminalState2, field 3 an optional description and field 4 an optional comma-separated
 * parameter list. Parameter accessors read values only when at least five parameters exist and
 * return defaults otherwise.
 */
package unnamed;

public class StatusRecord {
	
	private final String[] fields;
	private final TerminalState2 status;
	private final String description;
	private final String[] params;

	/**
	 * Fewer than three fields throw ProtocolException4; a bad code does not throw and reaches
	 * fromCode as -1.
	 */
	StatusRecord(String[] fields) throws ProtocolException4 {
		if (fields.length < 3)
			throw new ProtocolException4("Nieprawidłowa ilośc pól w pakiecie trStatus");
		
		this.fields = fields;
		
		// status code is hexadecimal; -1 when unparsable
		int nr = -1;
		try {
			nr = Integer.parseInt(this.fields[2], 16);
		} 
		catch (NumberFormatException e) { }		
		status = TerminalState2.fromCode(nr);
		
		if (this.fields.length >= 4)
			description = this.fields[3];
		else description = "";

		if (this.fields.length >= 5)
			params = StringUtils.split(this.fields[4], ",");
		else params = new String[0];
	}
	
	TerminalState2 getStatus() {
		return status;
	}
	
	String getDescription() {
		return description;
	}	
	
	/**
	 * For example, code 2 with empty details is actionable, while code 1 with empty details is
	 * not.
	 */
	boolean isActionable() {
		return (params.length >= 5) && 
				((getCode() >= 2) || (getDetails().length() > 0));
	}
	
	int getButtonType() {
		if (params.length >= 5)
			return StringUtils.toInt(params[0], 0);
		else return 0;
	}
	
	int getCount() {
		if (params.length >= 5)
			return StringUtils.toInt(params[1], 1);
		else return 1;
	}
	
	String getDetails() {
		if (params.length >= 5)
			return params[2];
		else return "";		
	}
	
	int getCode() {
		if (params.length >= 5)
			return StringUtils.toInt(params[3], 0);
		else return 0;		
	}
	
	/**
	 * Converts the fifth parameter from Encoding.WINDOWS to Encoding.UTF8 with
	 * StringUtils.decodeString.
	 */
	String getDecodedText() {
		if (params.length >= 5)
			return StringUtils.decodeString(params[4], Encoding.WINDOWS, Encoding.UTF8);
		else return "";				
	}
}
