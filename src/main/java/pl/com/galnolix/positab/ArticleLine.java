/*
 * Represents one line of a ticket: its description, code, price, value, count, multiplier and
 * flags, rendered into three text forms that become reply data. A line may point to a parent line.
 * The dispatcher emits the parent's code line right after this line's, and Ticket adds the
 * parent's count when it counts units. Amounts default to ZERO and count and multiplier to ONE, so
 * a line with nothing set still formats without nulls.
 */
package pl.com.galnolix.positab;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ArticleLine {

	/**
	 * Optional linked line. When it is set, the reply builders add a second 212 line for it and
	 * Ticket.formatRegistered adds its count.
	 */
	private ArticleLine parent = null;

	/**
	 * Fields are package-private, so Ticket reads count directly instead of through a getter.
	 */
	String description = "";
	String code = "";
	INumber price = TNumbersFactory.ZERO;
	INumber value = TNumbersFactory.ZERO;
	/**
	 * Defaults to one, which is the value formatCode leaves out of its output.
	 */
	INumber count = TNumbersFactory.ONE;
	INumber multiplier = TNumbersFactory.ONE;
	boolean ageRestricted = false;
	String label = "";
	String note = "";
	boolean weighed = false;
	boolean cashback = false;
	boolean directLoyalty = false;
	boolean switched = false;
	boolean loyaltyWeight = false;
	boolean direct = false;
	boolean upperRate = false;

	public ArticleLine() {
	}

	public void setParent(ArticleLine parent) {
		this.parent = parent;
	}

	public ArticleLine getParent() {
		return parent;
	}

	public String formatCode() {
		// Count is rendered with at most three decimals. Only a rendering equal to "1" gives an
		// empty suffix; any other gives ":" plus the rendering, so a rendering of "2" yields ":2".
		String countString = count.toStringFormattedNoTrailingZeros(3).equals("1") ? ""
				: ":" + count.toStringFormattedNoTrailingZeros(3);
		// Direct-loyalty lines send only the quoted description, without value or count.
		if (directLoyalty) {
			return String.format("\"%s\"", description);
		}
		// For description "Milk", value rendered "3.49" and count rendered "2", the result is
		// Milk:3.49:2.
		return String.format("%s:%s%s", description, value.toStringFormatted("0.00"), countString);
	}

	public String formatDescription() {
		// Each set flag appends a space and its tag in this fixed order, so with no flags the
		// suffix is empty. Label, note and cashback appear in none of the three formats.
		String s = "";
		if (weighed)
			s += " wgt";
		if (ageRestricted)
			s += " age";
		if (directLoyalty)
			s += " dir lty";
		if (switched)
			s += " swc";
		if (loyaltyWeight)
			s += " lwgt";
		if (direct)
			s += " dir";
		if (upperRate)
			s += " upr";
		// With weighed and upperRate set, this gives desc="Milk" price=3.49 wgt upr.
		return String.format("desc=\"%s\" price=%s%s", description, price.toStringFormatted("0.00"), s);
	}

	/**
	 * Returns four colon-separated fields: multiplier with three decimals, price and value with
	 * two, then code.
	 */
	public String formatDetails() {
		return String.format("%s:%s:%s:%s", multiplier.toStringFormatted("0.000"), price.toStringFormatted("0.00"),
				value.toStringFormatted("0.00"), code);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPrice(INumber price) {
		this.price = price;
	}

	public void setValue(INumber value) {
		this.value = value;
	}

	public void setCount(INumber count) {
		this.count = count;
	}

	public void setMultiplier(INumber multiplier) {
		this.multiplier = multiplier;
	}

	public void setAgeRestricted(boolean ageRestricted) {
		this.ageRestricted = ageRestricted;
	}

	public void setWeighed(boolean weighed) {
		this.weighed = weighed;
	}

	public void setDirectLoyalty(boolean directLoyalty) {
		this.directLoyalty = directLoyalty;
	}

	public void setSwitched(boolean switched) {
		this.switched = switched;
	}

	public void setLoyaltyWeight(boolean loyaltyWeight) {
		this.loyaltyWeight = loyaltyWeight;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

	public void setUpperRate(boolean upperRate) {
		this.upperRate = upperRate;
	}
}
