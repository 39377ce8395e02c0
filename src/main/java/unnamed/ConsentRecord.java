/*
 * Adapts a consent entry to the CustomerRecord interface so that generic record code can read its
 * identifier, status, version, text and acceptance flag. It can also build a FieldStruct holding
 * only the identifier, status and version. Status is the only value that can change after
 * construction, through setCount.
 */
package unnamed;

public class ConsentRecord implements CustomerRecord {
    
    private Value2 consentId;
    private int status;
    private String name;
    private boolean required;
    private String version;
    private String description;
    private CalendarDate date;
    private boolean accepted;
    /**
     * Constructor
     * 
     * @param consentId
     * @param version
     * @param date
     * @param status
     * @param name
     * @param required
     * @param description
     * @param accepted
     */
    public ConsentRecord(Value2 consentId, String version, CalendarDate date, int status, String name, boolean required, String description, boolean accepted) {
	this.consentId = consentId;
	this.version = version;
	this.date = date;
	this.status = status;
	this.name = name;
	this.required = required;
	this.description = description;
	this.accepted = accepted;
    }
    
    @Override
    public Value2 getValueId() {
	return consentId;
    }

    @Override
    public int getCount() {
	// getCount and setCount read and write the consent status.
	return status;
    }

    @Override
    public void setCount(int count) {
	status = count;
    }

    @Override
    public String getName() {
	return name;
    }

    @Override
    public String getCode() {
	// The version string is what callers receive as the record's code.
	return version;
    }

    @Override
    public String getDescription() {
	return description;
    }

    @Override
    public boolean isActive() {
	return accepted;
    }

    @Override
    public String getLabel() {
	// A null date gives an empty label instead of failing. Otherwise the label is the date
	// formatted with year, month, day and 24-hour time.
	if(date != null) {
	    return date.format2("yyyy-MM-dd HH:mm:ss");
	} else {
	    return "";
	}
    }

    @Override
    public FieldAccessor toDataRecord() {
	// Only three values go into the data record. Name, description, the required flag, the date
	// and acceptance are left out.
	FieldStruct result = new FieldStruct();
	result.setIdentifier("ConsentId", consentId);
	result.setInteger("Status", Integer.valueOf(status));
	result.setString("Version", version);
	return result;
    }

}
