/*
 * Stores a VAT rate as one integer code: a non-negative code is the percentage times 100, -1 means
 * tax free, -3 exempt, and -2 (the initial value) no rate, shown as empty text. Text, number, tax
 * arithmetic and the toData record are all derived from that code. The FieldAccessor constructor
 * stores the Value column directly as the code, so the two round-trip.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VatRateImpl implements VatRate5
{
  VatRateImpl()
  {
		this.vatRateId = DataUtils.newIdentifier();
    this.deleted = false;
  }
  
	VatRateImpl(FieldAccessor data)
  {
		try {
			// Value holds the code itself, not a percentage, and IsTaxFree overrides it. A
			// DataException stops reading and keeps the fields set so far.
			this.rateCode = data.getBigDecimal("Value").intValue();
			if (data.getBoolean("IsTaxFree")) {
				this.rateCode = -1;
			}
      this.vatRateId = data.getValue("VatRateId").copy();
			this.deleted = data.getBoolean("IsDeleted");
      if(data.hasValue("ExternalId")) {
        this.externalId = data.getString("ExternalId");
      }
		} catch (DataException ex) {
			ex.printStackTrace();
		}
	}

	VatRateImpl(Value2 id, INumber rate, boolean taxFree) {
		// 23 becomes 2300 and 8.5 becomes 850; any part below a hundredth of a percent is dropped
		// by intValue.
		this.rateCode = rate.asBigDecimal().movePointRight(2).intValue();
		if (taxFree) {
			this.rateCode = -1;
		}
		this.vatRateId = id.copy();
		this.deleted = false;
	}
  
	@Override
  public FieldAccessor toData()
  {
    FieldStruct data = new FieldStruct();
    data.setIdentifier("VatRateId", this.vatRateId.copy());
    data.setBigDecimal("Value", new BigDecimal(this.rateCode));
    data.setBoolean("IsTaxFree", this.rateCode == -1 ? new Boolean(true) : new Boolean(false));
    data.setBoolean("IsDeleted", new Boolean(this.deleted));
    data.setBoolean("IsReadOnly", new Boolean(false));
    data.setString("Name", this.getText());
    if(this.externalId!=null)  data.setString("ExternalId", new String(this.externalId));
   
    return data;
  }
	
  @Override
	public boolean isDeleted() {
		return this.deleted;
	}

	@Override
	public VatRate5 copy(boolean copyId) {
		// The fresh identifier from the constructor stays when copyId is false, so such a copy has
		// its own id.
		VatRateImpl c = new VatRateImpl();
		c.deleted = this.deleted;
		c.rateCode = this.rateCode;
    if(this.externalId!=null) c.externalId = new String(this.externalId);
		if (copyId) {
			c.vatRateId = this.vatRateId.copy();
		}
		return c;
	}

	@Override
	public String getText() {
		String text;
		
		if (this.rateCode >= 0) {
			text = this.getRate().toStringFormattedNoTrailingZeros(2);
		} else {
			if (this.rateCode == -1) {
				text = VatRateMessages.getInstance().getString("TVatRate.zw");
			} else {
				text = "";
			}
		}
		
		return text;
	}

	@Override
	public String toString() {
		return getText();
	}

	@Override
	public boolean isTaxFree() {
		if (this.rateCode == -1) {
			return true;
		}
		return false;
	}
  
  @Override
	public boolean isExempt() {
		if (this.rateCode == -3) {
			return true;
		}
		return false;
	}
  
	@Override
	public INumber getRate() {
		int code = this.rateCode;
		// Tax-free, exempt and unset codes all count as a zero rate in every calculation.
		if (code < 0) {
			code = 0;
		}
		return TNumbersFactory.createNumber(code).moveDecimalPoint(-2);
	}

	@Override
	public INumber getFraction() {
		// For code 2300 the fraction is 0.23; a zero rate returns a copy of itself unchanged.
		if (getRate().isZero()) {
			return TNumbersFactory.createNumber(this.getRate());
		}

		return TNumbersFactory.createNumber(this.getRate().moveDecimalPoint(-2));
	}

	@Override
	public void setTaxFree(boolean taxFree) {
		if (taxFree) {
			this.rateCode = -1;
		} else {
			if (this.rateCode == -1) {
				this.rateCode = 0;
			}
		}
	}

	@Override
	public void setRate(INumber rate) throws VatRateException {
		// An input whose integer value is -1 or -3 is stored as a raw code. Anything else is a
		// percentage, so 23 becomes 2300.
		if (rate.asInt() == -1 || rate.asInt() == -3) {
			this.rateCode = rate.asInt();
		} else {
			this.rateCode = rate.moveDecimalPoint(2).asInt();
			// Outside 0 to 9999 the code resets to 0 before throwing, so a failed call leaves rate
			// 0, not the old value.
			if (this.rateCode < 0 || this.rateCode > 9999) {
				this.rateCode = 0;
				throw new VatRateException(VatRateMessages.getInstance().getString("TVatRate.Nieprawidlowa_wartosc_stawki_VAT"), "");
			}
		}
	}

	@Override
	public INumber toNet(INumber gross) {
		// Gross 123 at code 2300 is divided by 1.23 to 10 decimal places, giving net 100 and, in
		// getTaxPart, tax 23.
		INumber y = TNumbersFactory.createNumber(getFraction().add(TNumbersFactory.createNumber(1)));
		if (gross.isZero()) {
			return TNumbersFactory.createNumber(gross);
		}
		return TNumbersFactory.createNumber(gross.divideStd(y, 10));
	}

	@Override
	public INumber toGross(INumber net) {
		return TNumbersFactory.createNumber(net.multiply(TNumbersFactory.createNumber(getFraction().add(TNumbersFactory.createNumber(1)))));
	}

	@Override
	public INumber getTaxPart(INumber gross) {
		return TNumbersFactory.createNumber(gross.subtract(toNet(gross)));
	}

	@Override
	public INumber getTax(INumber net) {
		if (getRate().isZero()) {
			return TNumbersFactory.createNumber(0);
		}
		return TNumbersFactory.createNumber(net.multiply(getFraction()));
	}

	@Override
	public void setText(String text) throws VatRateException {
		String s = text.replace('%', ' ').trim();
		INumber x;
		int val = -2;

		// The localized tax-free text, matched ignoring case after any '%' is removed, sets tax
		// free.
		if (s.compareToIgnoreCase(VatRateMessages.getInstance().getString("TVatRate.zw")) == 0) {
			setTaxFree(true);
			return;
		}

		try {
			x = TNumbersFactory.createNumber(s);
			val = x.moveDecimalPoint(2).asInt();
		} catch (Exception ex) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRate.Nieprawidlowa_wartosc_stawki_VAT_1") + text, ex);
		}

		// setText accepts codes -1 to 9900, at most 99%, so "23%" gives 2300. On any failure the
		// code is left unchanged.
		if (val < -1 || val > 9900) {
			throw new VatRateException(VatRateMessages.getInstance().getString("TVatRate.Nieprawidlowa_wartosc_stawki_VAT_1") + text);
		}

		this.rateCode = val;
	}

	@Override
	public int compareTo(VatRate5 stawka) {
		// Compares codes only, so two rates with the same value are equal whatever their ids; the
		// argument must be a VatRateImpl.
		if (this.rateCode == ((VatRateImpl)stawka).rateCode) {
			return 0;
		}
		return this.rateCode - ((VatRateImpl)stawka).rateCode < 0 ? -1 : 1;
	}
	
	@Override
  public Value2 getId() {
		return this.vatRateId.copy();
	}

	@Override
	public void update(FieldAccessor data) throws DataException {
		// The id is taken from data only while this rate has none; the deleted flag is always
		// refreshed.
		if (vatRateId.isNull()) {
			this.vatRateId = data.getValue("VatRateId").copy();
		}
		this.deleted = data.getBoolean("IsDeleted");
	}
  
  @Override
	public boolean isReadOnly() {
		return false;
	}
  
  @Override
  public String getName() { return this.externalId; }
  
  @Override
  public void setName(String v) { this.externalId = new String(v); }
  
  // properties
	private boolean deleted = false;
	private int rateCode = -2;
	private Value2 vatRateId = null;
  private String externalId = null;
  
}
