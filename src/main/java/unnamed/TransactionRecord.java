/*
 * Holds a transaction reference as fields and turns it into a semicolon-separated label and back.
 * serialize writes the fields in the same order the string constructor reads them. A record built
 * from fields always has type "D".
 */
package unnamed;

class TransactionRecord implements Named2 {

	private Integer number = null;
	private Integer serialNumber = null;
	private Integer sequence = null;
	private String type = "D";
	private String series = null;
	private String suffix = null;
	private String code = null;
	private CalendarDate date = null;
	
	TransactionRecord(Integer id, Integer number, String description, CalendarDate creationDate, Integer index, String seriesNo, String suffixString){
		// Note the shift: id is stored as number and number as serialNumber, so id lands in the
		// label's sixth field.
		this.number = id;
		this.serialNumber = number;
		this.code = description;
		this.date = creationDate;
		this.sequence = index;
		this.series = seriesNo;
		this.suffix = suffixString;
	}
	
	// Format: type;series;suffix;code;yyyyMMddHHmmssSSS;number;sequence;serialNumber
	TransactionRecord(String label){
		// Fewer than eight fields throw ArrayIndexOutOfBoundsException; non-numeric number fields
		// throw NumberFormatException.
		String[] info = label.split("[;]");
		this.type = info[0];
		this.series = info[1];
		this.suffix = info[2];
		this.code = info[3];
		// A bad date throws IllegalArgumentException.
		try {
			this.date = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", info[4]);
		} catch (Exception e1) {
			throw new IllegalArgumentException("Unparseable date field: " + info[4], e1);
		}
		this.number = Integer.valueOf(info[5]);
		this.sequence = Integer.valueOf(info[6]);
		this.serialNumber = Integer.valueOf(info[7]);
	}
	
	@Override
	public String getLabel(){
		return serialize();
	}
	
	private String serialize(){

		String result = type + ";";
		result += series + ";";
		result += suffix + ";";
		result += code + ";";
		// The date is written from year down to milliseconds, the same pattern the constructor
		// parses.
		result += this.date.format2("yyyyMMddHHmmssSSS") + ";";
		result += number + ";";
		result += sequence + ";";
		result += serialNumber;
			
		return result;
	}
	
}
