/*
 * Adapts fleet card data to the PromoOptions interface. The full constructor reads the card's
 * product group or the pinpad track digits to build a text block describing what the customer may
 * buy, followed by a block with the current payment limit; getOffers returns these blocks. The
 * customer-only constructor leaves card data, pinpad result and fleet type null, so getters that
 * read them fall back to an empty string, zero or false.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FleetCardInfo implements PromoOptions
{
	private final String extension;
	private final ProductGroup serviceInfo;
	private final Customer2 customer;
	private final CardDataSource dataSource;
	private final PinpadResult pinpadResult;
	private final FleetSystem fleetType;
	private final ArrayList sections = new ArrayList();

	FleetCardInfo(FleetSystem type, String code, String sign, Customer2 cust, CardDataSource data, ProductGroup offer, PinpadResult result)
	{
		this.extension = sign;
		this.customer = cust;
		this.dataSource = data;
		this.serviceInfo = offer;
		this.pinpadResult = result;
		this.fleetType = type;

		String label;

		// PCFlota lists product descriptions joined by ", ", e.g. products A and B give "A, B";
		// with no products the list stays empty and the label ends right after the colon.
		if (this.fleetType==FleetSystem.PCFlota)
		{
			StringBuilder list = new StringBuilder();
			for (final DiscountInfo prd : serviceInfo.getProducts())
			{
				list.append(prd.getDescription()).append(", ");
			}
			if (list.toString().endsWith(", ")) list.delete(list.length()-2, list.length());

			label = String.format("Ten klient może na kartę flotową kupować towary z asortymentów: %s", list.toString());
		}
		else if (this.fleetType == FleetSystem.UTA)
		{
			// Track digits are passed to toInt with -1 as the fallback before the category lookup.
			int serviceCode1 = StringUtils.toInt(result.getTrackDigitOne(), -1);
			int serviceCode2 = StringUtils.toInt(result.getTrackDigitTwo(), -1);

			ProductTable2 pt = ProductTable2.getInstance();

			String products = pt.describeCategories(serviceCode1, serviceCode2);

			// When the lookup yields no text, the label shows both raw track digits instead of a
			// group list.
			if (products.length() == 0)
				label = String.format("Klient nie jest upoważniony do zakupu z żadnej z grup UTA!\nService code 1: %s\nService code 2: %s", result.getTrackDigitOne(), result.getTrackDigitTwo());
			else
				label = String.format("Ten klient może dokonywać zakupów z następujących grup UTA:\n%s", products);

		}
		else
			throw new RuntimeException("Niezidentyfikowany typ serwisu: "+fleetType.toString());

		// The first block carries the label with only its second flag set; the limit block below
		// has only its first flag set.
		this.sections.add(new MessageBlock(false, true, false, label));

		// The limit is formatted with pattern 0.00 and the zł suffix; dataSource must be non-null
		// here.
		final String s1 = String.format("Limit: %szł", this.dataSource.getPaymentCurrentLimit().toStringFormatted("0.00"));
		this.sections.add(new MessageBlock(true, false, false, s1));
	}

	// Instancja bez danych karty i pinpada
	FleetCardInfo(Customer2 cust) {
		// No sections are added, so getOffers returns an empty array.
		this.extension = "";
		this.customer = cust;
		this.dataSource = null;
		this.serviceInfo = null;
		this.pinpadResult = null;
		this.fleetType = null;
	}

	public String getId()
	{
		return this.extension;
	}

	/**
	 * Nazwa klienta
	 */
	public String getDescription()
	{
		return customer.getName();
	}

	/**
	 * @return Bloki opisu karty
	 */
	public CardRule[] getOffers()
	{
		// Copies the section list into a new CardRule array on each call.
		return (CardRule[]) this.sections.toArray(new CardRule[sections.size()]);
	}

	public INumber getMaxValue()
	{
		return TNumbersFactory.ZERO;
	}

	public RefreshableView getOwner()
	{
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	public String getCategory()
	{
		if (this.dataSource!=null)
			return this.dataSource.getNameLong();
		return "";
	}

	/*
	 * Identyfikator pojazdu z pinpada albo skrocona nazwa firmy
	 *
	 * @return opis
	 */
	public String getHint()
	{
		// Prefers a non-empty vehicle id from the pinpad, then the short name from card data, else
		// an empty string.
		if (this.pinpadResult!=null)
		{
			if(this.pinpadResult.getVehicleId().length() != 0)
			{
				return this.pinpadResult.getVehicleId();
			}
		}
		if (this.dataSource!=null) return this.dataSource.getNameShort();
		return "";
	}

	/**
	 * Kod odczytany z pinpada
	 */
	public String getCaption()
	{
		if (this.pinpadResult!=null) return String.valueOf(this.pinpadResult.getCode());
		return "";
	}

	public String getKey()
	{
		if (this.dataSource!=null) return this.dataSource.getNip();
		return "";
	}

	public String getTag()
	{
		if (this.dataSource!=null) return this.dataSource.getPhoneNo();
		return "";
	}

	public INumber getMinValue()
	{
		if (this.dataSource!=null) return this.dataSource.getPaymentCurrentLimit();
		return TNumbersFactory.ZERO;
	}

	public boolean isEditable()
	{
		if (this.dataSource!=null) return this.dataSource.isMandatoryCarCounterValue();
		return false;
	}

	public boolean isAllowed()
	{
		if (this.dataSource!=null) return this.dataSource.isMandatoryCarDriverName();
		return false;
	}

	public boolean isReadOnly()
	{
		if (this.dataSource!=null) return true;
		return false;
	}

	public boolean isMultiple()
	{
		if (this.dataSource!=null) return this.dataSource.isMandatoryCarRegNo();
		return false;
	}

	public boolean isStrict()
	{
		if (this.dataSource!=null) return true;
		return false;
	}

	public boolean isDirty()
	{
		if (this.dataSource!=null) return true;
		return false;
	}

	public boolean isOptional()
	{
		// True when either card data or a pinpad result is present; isHidden uses the same test.
		if (this.dataSource!=null) return true;
		if (this.pinpadResult!=null) return true;
		return false;
	}

	public boolean isSaved()
	{
		return false;
	}

	public boolean isHidden()
	{
		if (this.dataSource!=null) return true;
		if (this.pinpadResult!=null) return true;
		return false;
	}

	public boolean isLocked()
	{
		return false;
	}

	public boolean isPublic()
	{
		if (this.dataSource!=null) return true;
		return false;
	}

	public String getLabel()
	{
		// Null for the customer-only instance, which gets an empty label; any other enum value
		// gives "?".
		if (this.fleetType==null)
			return "";
		switch (this.fleetType)
		{
			case PCFlota:
				return "PC-Flota";
			case UTA:
				return "UTA";
		}
		return "?";
	}

	public boolean isVisible()
	{
		return false;
	}

	public ImageHolder getReply(AwaitableProgress p) throws RuleException2
	{
		// Always throws RuleException2; no reply is produced.
		throw new RuleException2();
	}

	public AmountSummary3 getResult()
	{
		return null;
	}

	public LoyaltyProgram getProgram() {
		// Fixed to PCFlota even when the fleet type is UTA or null.
		return LoyaltyProgram.PCFlota;
	}
}
