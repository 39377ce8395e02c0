/*
 * Implementations expose paired getters and setters for name, code, size, decimals, colours and
 * rates, with the rates typed as CalendarDate. getSymbol is the only method that may fail, with a
 * socket timeout, a StatusException or an XmlException.
 */
package unnamed;

import java.net.SocketTimeoutException;


/**
 * A currency record with display colours, a rate, decimals and flags. copy returns a
 * CurrencyRecord.
 */
public interface CurrencyRecord {
	Value2 getBackground();

	boolean isDirty();

	CurrencyRecord copy(boolean p0);

	int getSize();

	void setSize(int p0);

	String getName();

	void setName(String p0);

	String getCode();

	String getSymbol() throws SocketTimeoutException, StatusException, XmlException;

	CalendarDate getRate();

	int getDecimals();

	boolean isExchangeAllowed();

	boolean isDefault();

	boolean isActive();

	boolean isLocked();

	void setChangeAllowed(boolean p0);

	void setRate(CalendarDate p0);

	void setMinRate(CalendarDate p0);

	void setColor(Value2 p0);

	Value2 getFontColor();

	void setDecimals(int p0);

	void setCode(String p0);

	void setMaxRate(CalendarDate p0);

	boolean isHighlighted();

	CalendarDate getDefaultRate();

	boolean isRounded();

	CalendarDate getRoundedRate();

	void setFontColor(Value2 p0);

	Value2 getBorderColor();
}
