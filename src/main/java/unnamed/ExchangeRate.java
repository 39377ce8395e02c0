/*
 * Holds one KursWaluty row: the key pair currencyId and rateDate, and two parallel groups of
 * values. rateZr, spread, rate and tableNumber form the NrTabeli side; rateZakZr, spreadZak,
 * ratePurchase and tableNumberZak form the NrTabeliZak side. CurrencyDaoImpl fills it from a query
 * and writes every field back on insert or update. copyFrom lets one instance take over all values
 * of another.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ExchangeRate {
	
	/**
	 * 0 until set; together with rateDate it identifies the row in KursWaluty.
	 */
	private long currencyId = 0L;
	private CalendarDate rateDate = null;
	private BigDecimal rateZr = null;
	private BigDecimal spread = null;
	private BigDecimal rate = null;
	private BigDecimal rateZakZr = null;
	private BigDecimal spreadZak = null;
	/**
	 * Stored in and read from the KursZak column.
	 */
	private BigDecimal ratePurchase = null;
	private String tableNumber = null;
	private String tableNumberZak = null;
	
	
	public long getCurrencyId() { return this.currencyId; }
	public void setCurrencyId(final long currencyId) { this.currencyId = currencyId; }
	
	public CalendarDate getRateDate() { return this.rateDate; }
	public void setRateDate(final CalendarDate rateDate) { this.rateDate = rateDate; }
	
	public BigDecimal getRateZr() { return this.rateZr; }
	public void setRateZr(final BigDecimal rateZr) { this.rateZr = rateZr; }
	
	public BigDecimal getSpread() { return this.spread; }
	public void setSpread(final BigDecimal spread) { this.spread = spread; }
	
	public BigDecimal getRate() { return this.rate; }	
	public void setRate(final BigDecimal rate) { this.rate = rate; }
	
	public BigDecimal getRateZakZr() { return this.rateZakZr; }
	public void setRateZakZr(final BigDecimal rateZakZr) { this.rateZakZr = rateZakZr; }
	
	public BigDecimal getSpreadZak() { return this.spreadZak; }
	public void setSpreadZak(final BigDecimal spreadZak) { this.spreadZak = spreadZak; }
	
	public BigDecimal getRatePurchase() { return this.ratePurchase; }
	public void setRatePurchase(final BigDecimal ratePurchase) { this.ratePurchase = ratePurchase; }
	
	public String getTableNumber() { return this.tableNumber; }
	public void setTableNumber(final String tableNumber) { this.tableNumber = tableNumber; }	
	
	public String getTableNumberZak() { return this.tableNumberZak; }
	public void setTableNumberZak(final String tableNumberZak) { this.tableNumberZak = tableNumberZak; }
	
	
	/**
	 * Overwrites every field of this object from source, so a null field in source clears the
	 * matching field here. Dates go through DateFactory.copyOf, numbers through a TNumbersFactory
	 * round trip, and strings through new String, which gives a distinct String object with the
	 * same characters. A null source throws NullPointerException at the first getter.
	 */
	public void copyFrom(final ExchangeRate source) {
		this.setCurrencyId(source.getCurrencyId());
		
		if (source.getRateDate() != null) {
			this.setRateDate(DateFactory.copyOf(source.getRateDate()));
		} else {
			this.setRateDate((CalendarDate)null);
		}
		
		// Each number field is rebuilt from its source value instead of being assigned directly,
		// while null stays null.
		if (source.getRateZr() != null) {
			this.setRateZr(TNumbersFactory.createNumber(source.getRateZr()).asBigDecimal());
		} else {
			this.setRateZr((BigDecimal)null);
		}
		
		if (source.getSpread() != null) {
			this.setSpread(TNumbersFactory.createNumber(source.getSpread()).asBigDecimal());
		} else {
			this.setSpread((BigDecimal)null);
		}
		
		if (source.getRate() != null) {
			this.setRate(TNumbersFactory.createNumber(source.getRate()).asBigDecimal());
		} else {
			this.setRate(null);
		}
		
		if (source.getRateZakZr() != null) {
			this.setRateZakZr(TNumbersFactory.createNumber(source.getRateZakZr()).asBigDecimal());
		} else {
			this.setRateZakZr(null);
		}
		
		if (source.getSpreadZak() != null) {
			this.setSpreadZak(TNumbersFactory.createNumber(source.getSpreadZak()).asBigDecimal());
		} else {
			this.setSpreadZak(null);
		}
		
		if (source.getRatePurchase() != null) {
			this.setRatePurchase(TNumbersFactory.createNumber(source.getRatePurchase()).asBigDecimal());
		} else {
			this.setRatePurchase(null);
		}
		
		if (source.getTableNumber() != null) {
			this.setTableNumber(new String(source.getTableNumber()));
		} else {
			this.setTableNumber((String)null);
		}
		
		if (source.getTableNumberZak() != null) {
			this.setTableNumberZak(new String(source.getTableNumberZak()));
		} else {
			this.setTableNumberZak((String)null);
		}
	}
}
