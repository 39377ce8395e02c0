package unnamed;

public class PositionRecord implements ItemCode {

	private Value2 		id = null;
	private Integer 	index = null;
	private String 		code = null;
	private CalendarDate	date = null;
	private Integer		extra = null;
		
	/**
	 * The index is boxed and extra may be null; a null extra is left out of the serialized form.
	 */
	PositionRecord(Value2 id, int index, String code, CalendarDate date, Integer extra){
		this.id = id;
		this.index = index;
		this.code = code;
		this.date = date;
		this.extra = extra;
	}
	
	// Format: typeId;itemId;index;code;yyyyMMddHHmmssSSS[;extra]
	PositionRecord(String code) throws DataException{
		
		// The id is rebuilt from the type and item ids in the first two fields (type 0: a single id).
		UdrIdFactory udrIdFactory = UdrIdFactoryProvider.create();
		
		// A string with fewer than five fields throws ArrayIndexOutOfBoundsException, and a
		// non-numeric id or index throws NumberFormatException.
		String[] settings = code.split("[;]");
		
		int typeId = Integer.valueOf(settings[0]).intValue();
		int itemId = Integer.valueOf(settings[1]).intValue();
		
		this.id = typeId == 0 ? udrIdFactory.intId(itemId) : udrIdFactory.pairId(typeId, itemId);
		this.index = Integer.valueOf(settings[2]);
		this.code = settings[3];
		// A bad date throws DataException.
		try {
			this.date = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", settings[4]);
		} catch (Exception e1) {
			throw new DataException("Unparseable date field: " + settings[4], e1);
		}
		if (settings.length >= 6)
			this.extra = Integer.valueOf(settings[5]);
		
	}
	
	@Override
	public String getBarcode() throws DataException{
		return serialize();
	}

	@Override
	public Value2 getProductInfo(){
		return id;
	}

	@Override
	public Integer getLength(){
		return index;
	}

	private String serialize() throws DataException{
		
		// coords[0] and coords[1] are the type and item ids, matching the parse order; a single id
		// (the PC Market database's) is written with type 0.
		int[] coords = id instanceof IntIdentifier ? new int[] {0, ((IntIdentifier) id).getValue()} : UdrIdFactoryProvider.create().getIntArray(id);
		
		String result = coords[0] + ";";
		result += coords[1] + ";";
		result += index + ";";
		result += code + ";";
		result += this.date.format2("yyyyMMddHHmmssSSS");
		if (extra != null) result += ";" + extra;
			
		return result;
	}
	
}
