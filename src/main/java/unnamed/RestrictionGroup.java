package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Immutable discount group; field values and interface getter names are cross-mapped, see the
 * getters.
 */
public class RestrictionGroup implements DiscountInfo {

	private final DiscountType groupType;
	private final INumber value;
	private final String id;
	private final String cku;
	private final String name;
	
	public RestrictionGroup(String cku, String id, String name, DiscountType groupType, INumber value)
	{
		this.groupType = groupType;
		this.value = value;
		this.id = id;
		this.cku = cku;
		this.name = name;
	}
	
	// ta statyczna metoda pozwala przekszta³ciæ dowolny obiekt, który implementuje
	// wymagany interfejs do NIEZMIENNEGO obiektu, obiekt jest tworzony/kopionwany tylko wtedy kiedy jest potrzebny
	static RestrictionGroup copyOf(DiscountInfo source)
	{
		// jeœli podano ju¿ poprawn¹ klasê, która implementuje wymagany interfejs to po prostu zwracamy go
		if (source instanceof RestrictionGroup) return (RestrictionGroup) source;
		
		// wywo³anie konstruktora, tworzymy obiekt 
		return new RestrictionGroup(source.getName(), source.getCode(), source.getDescription(), source.getType(), source.getValue());
	}
	
	// ten statyczny konstruktor tworzy obiekt 'RestrictionGroup' na podstawie wêz³a XML
	static RestrictionGroup fromXml(XmlNode2 node) throws NoSuchFieldException
	{
		// w przypadku wyst¹pienia wyj¹tku zwracamy wyj¹tek z niepoprawn¹ nazw¹ pola
		try {
		
		// Attribute names are short forms ("nm", "dt", "dv") and toXml writes the same names, but
		// as child elements rather than attributes.
		String cku = node.getAttribute("cku");
		String id = node.getAttribute("id");
		String name = node.getAttribute("nm");
		DiscountType groupType = DiscountType.valueOf(node.getAttribute("dt"));
		INumber value = TNumbersFactory.createNumber(node.getAttribute("dv"));
		
		return new RestrictionGroup(cku, id, name, groupType, value);
		} catch (Throwable e)
		{
			// Any parse failure, such as an unknown discount type or bad number, is reported as
			// NoSuchFieldException and the original cause is dropped.
			throw new NoSuchFieldException();
		}
	}
	
	XmlElement toXml() {
		XmlElement xml = new XmlElement("grp", "");
		xml.createChild("cku", cku);
		xml.createChild("id", id);
		xml.createChild("nm", name);
		xml.createChild("dt", groupType.toString());
		// The value is written with two decimals, so e.g. 7.125 may lose precision on a round
		// trip.
		xml.createChild("dv", value.toStringFormatted("0.00"));

		return xml;
	}
	
	/**
	 * getName returns cku and getCode returns id; copyOf depends on this pairing to pass them back
	 * in constructor order.
	 */
	@Override public DiscountType getType() { return groupType; }
	@Override public INumber getValue() { return value; }
	@Override public String getCode() { return id; }
	@Override public String getDescription() { return name; }
	@Override public String getName() { return cku; }
}
