package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Dane rozliczanej transakcji
 * 
 * 
 */
public class BasicTransactionInfo implements TransactionInfo {
	private String code;
	private INumber amount;
	private final CalendarDate createdDate;
	private final CalendarDate validFrom;
	private final CalendarDate date;
	private final String header;
	private final String description;
	private final String memo;
	private final String note;
	private final String extraNote;
	

	/**
	 * Tworzy zestaw informacji o rozliczanej operacji
	 * 
	 * @param code kod autoryzacji transakcji
	 * @param amount kwota transakcji
	 * @param createdAt czas utworzenia karty
	 * @param validUntil data wygaśnięcia
	 * @param timeStamp czas transakcji
	 * @param header nagłówek operacji
	 * @param description tekst operacji
	 * @param memo dodatkowe informacje
	 */
	public BasicTransactionInfo(String code, INumber amount, CalendarDate createdAt, CalendarDate validUntil,
			CalendarDate timeStamp, String header, String description, String memo)
	{
		// validUntil is stored in validFrom, and createdDate, validFrom and memo have no getters
		// here.
		this.code = code;
		this.amount = amount;
		this.validFrom = validUntil;
		this.date = timeStamp;
		this.description = description;
		this.header = header;
		this.createdDate = createdAt;
		this.memo = memo;

		// This constructor leaves both note lines empty rather than null.
		this.note = "";
		this.extraNote = "";
	}
	
	
	/**
	 * Tworzy zestaw informacji o rozliczanej operacji
	 * 
	 * @param code kod autoryzacji transakcji
	 * @param amount kwota transakcji
	 * @param timeStamp czas transakcji
	 * @param header nagłówek operacji
	 * @param description tekst operacji
	 * @param note dodatkowe informacje
	 */
	public BasicTransactionInfo(String code, INumber amount, CalendarDate createdAt, CalendarDate validUntil,
			CalendarDate timeStamp, String header, String description, String memo, String note, String extraNote) {		
		this.code = code;
		this.amount = amount;
		this.validFrom = validUntil;
		this.date = timeStamp;
		this.description = description;
		this.header = header;
		this.createdDate = createdAt;
		this.memo = memo;
		this.note = note;
		this.extraNote = extraNote;
	}
	

	public String getCode() {
		return code;
	}

	public INumber getAmount() {
		return amount;
	}

	public CalendarDate getDate() {
		return date;
	}

	public String getHeader() {
		return header;
	}

	public String getDescription() {
		return description;
	}

	public String getNote() {
		return note;
	}


	@Override
	public String getExtraNote() {
		return extraNote;
	}
}
