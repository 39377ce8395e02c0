/*
 * A dated net price per thousand, identified by code and name, used as an item modifier whose
 * price is getPrice and whose date is getTarget. It can be parsed from XML attributes, copied from
 * any ItemModifier, or written back as an XML element.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SpotPrice implements ItemModifier {
	private final String code;
	private final String name;
	private final CalendarDate dateTime;
	private final INumber valueNetPer1000;
	
	
	public SpotPrice(String code, String name, CalendarDate dateTime, INumber valueNetPer1000) {
		this.code = code;
		this.name = name;
		this.dateTime = dateTime;
		this.valueNetPer1000 = valueNetPer1000;
	}
	
	
	static SpotPrice from(ItemModifier m) {
		if (m instanceof SpotPrice) return (SpotPrice) m;
		// Any other modifier is copied field by field, with its target taken as the date and its
		// price as the value.
		return new SpotPrice(m.getCode(), m.getName(), m.getTarget(), m.getPrice());
	}
	
	
	static SpotPrice parse(XmlNode2 n) throws NoSuchFieldException {
		try {
			String code = n.getAttribute("code");
			String name = n.getAttribute("name");
			CalendarDate dateTime = DateFactory.fromCompact(n.getAttribute("dateTime"));
			INumber valueNetPer1000 = TNumbersFactory.createNumber(n.getAttribute("valueNetPer1000"));
			return new SpotPrice(code, name, dateTime, valueNetPer1000);
		}
		catch (Throwable e) {
			// Any failure in reading or converting the four attributes becomes a
			// NoSuchFieldException.
			throw new NoSuchFieldException();
		}
	}
	
	
	/**
	 * Writes the four values as child elements, with the date as an ISO string and the value
	 * formatted with the 0.00 pattern.
	 */
	XmlElement toElement() {
		XmlElement r = new XmlElement("spotPrice", "");
		r.createChild("code", code);
		r.createChild("name", name);
		r.createChild("dateTime", dateTime.toIsoString());
		r.createChild("valueNetPer1000", valueNetPer1000.toStringFormatted("0.00"));
		return r;
	}


	@Override
	public String getCode() {
		return this.code;
	}


	@Override
	public String getName() {
		return this.name;
	}


	@Override
	public CalendarDate getTarget() {
		return this.dateTime;
	}


	@Override
	public INumber getPrice() {
		return this.valueNetPer1000;
	}
}
