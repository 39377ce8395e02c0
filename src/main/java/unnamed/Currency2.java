/*
 * Carries one row of the Waluta table as getCurrencies reads it: id, code, name, two spread and
 * rate pairs, and the meaning and active integers. Objects are built empty and filled field by
 * field through the setters.
 */
package unnamed;

import java.math.BigDecimal;

public class Currency2 {
	
	/**
	 * 0 and null are the defaults until a setter runs; getCurrencies sets every field from its
	 * row.
	 */
	private long currencyId = 0L;
	private String code = null;
	private String name = null;
	private BigDecimal spread = null;
	private BigDecimal rate = null;
	/**
	 * spreadZak and rateZak come from the SpreadZak and KursZak columns.
	 */
	private BigDecimal spreadZak = null;
	private BigDecimal rateZak = null;
	private int meaning = 0;
	private int active = 0;
	
	
	public long getCurrencyId() { return this.currencyId; }
	public void setCurrencyId(final long currencyId) { this.currencyId = currencyId; }
	
	public String getCode() { return this.code; }	
	public void setCode(final String code) { this.code = code; }
	
	public void setName(final String name) { this.name = name; }	
	public BigDecimal getSpread() { return this.spread; }
	public void setSpread(final BigDecimal spread) { this.spread = spread; }
	public BigDecimal getRate() { return this.rate; }	
	public void setRate(final BigDecimal rate) { this.rate = rate; }
	public BigDecimal getSpreadZak() { return this.spreadZak; }
	public void setSpreadZak(final BigDecimal spreadZak) { this.spreadZak = spreadZak; }
	public BigDecimal getRateZak() { return this.rateZak; }	
	public void setRateZak(final BigDecimal rateZak) { this.rateZak = rateZak; }
	public int getMeaning() { return this.meaning; }	
	public void setMeaning(final int meaning) { this.meaning = meaning; }
	public int getActive() { return this.active; }	
	public void setActive(final int active) { this.active = active; }
}
