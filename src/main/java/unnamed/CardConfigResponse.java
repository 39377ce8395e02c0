/*
 * Carries card formats, restrictions and spot prices from an XML reply and exposes them through
 * the menu interface as names, groups and modifiers. parse reads the result status first and reads
 * the three child lists only when it is Ok. The constructor turns the generic groups and modifiers
 * into CardRestriction and SpotPrice values.
 */
package unnamed;

public class CardConfigResponse implements MenuResponse {
	private final ResultStatus result;
	private final String[] cardFormats;
	private final CardRestriction[] restrictions;
	private final SpotPrice[] spotPrices;
	
	
	public CardConfigResponse(OperationResult res, String[] formats, ProductGroup[] restrs, ItemModifier[] prices) {
		this.result = ResultStatus.from(res);
		this.cardFormats = formats;
		
		// Each element goes through copyOf or from, so the stored arrays are new arrays of the
		// concrete types, the same length as the input.
		restrictions = new CardRestriction[restrs.length];
		for (int i=0; i < restrictions.length; ++i) {
			restrictions[i] = CardRestriction.copyOf(restrs[i]);
		}
		
		spotPrices = new SpotPrice[prices.length];
		for (int i=0; i < spotPrices.length; ++i) {
			spotPrices[i] = SpotPrice.from(prices[i]);
		}
	}
	
	
	static CardConfigResponse parse(XmlNode2 parent) throws NoSuchFieldException {
		ResultStatus res = ResultStatus.parse(parent.getChild("result"));
		if (res.getCode() != ResultCode2.Ok) {
			// On a non-Ok status all three lists are empty arrays, so the getters return empty
			// arrays rather than null for such a reply.
			return new CardConfigResponse(res, new String[0], new ProductGroup[0], new ItemModifier[0]);
		}
		
		XmlNode2[] nfmts = parent.getChild("cardFormats").getChildren();
		String[] formats = new String[nfmts.length];
		for (int i=0; i < formats.length; ++i) {
			// A child with an unexpected name leaves a null in its slot; the two loops below
			// behave the same way.
			if (!nfmts[i].getName().equals("format")) continue;
			formats[i] = nfmts[i].getText();
		}
		
		XmlNode2[] nrstrs = parent.getChild("restrictions").getChildren();
		ProductGroup[] restrs = new ProductGroup[nrstrs.length];
		for (int i=0; i < restrs.length; ++i) {
			if (!nrstrs[i].getName().equals("restriction")) continue;
			restrs[i] = CardRestriction.fromXml(nrstrs[i]);
		}
		
		XmlNode2[] nprices = parent.getChild("spotPrices").getChildren();
		ItemModifier[] prices = new ItemModifier[nprices.length];
		for (int i=0; i < prices.length; ++i) {
			if (!nprices[i].getName().equals("spotPrice")) continue;
			prices[i] = SpotPrice.parse(nprices[i]);
		}
		
		return new CardConfigResponse(res, formats, restrs, prices);
	}
	
	
	@Override
	public String[] getNames() {
		return this.cardFormats;
	}

	@Override
	public ProductGroup[] getGroups() {
		return this.restrictions;
	}

	@Override
	public ItemModifier[] getModifiers() {
		return this.spotPrices;
	}
}
