/*
 * Holds a result status and a list of card codes read from an XML reply; parse reads the result
 * first and reads the codes only when the status is Ok.
 */
package unnamed;

public class CardCodesResponse implements StringListResponse {
	private final ResultStatus result;
	private final String[] cardCodes;
	
	public CardCodesResponse(OperationResult res, String[] codes) {
		this.result = ResultStatus.from(res);
		this.cardCodes = codes;
	}
	
	
	static CardCodesResponse parse(XmlNode2 parent) throws NoSuchFieldException {
		ResultStatus res = ResultStatus.parse(parent.getChild("result"));
		if (res.getCode() != ResultCode2.Ok) {
			// A failed status gives an empty code array, not null.
			return new CardCodesResponse(res, new String[0]);
		}
		
		XmlNode2[] ncodes = parent.getChild("cardCodes").getChildren();
		String[] codes = new String[ncodes.length];
		for (int i=0; i < codes.length; ++i) {
			// A child not named cc is skipped but keeps its slot, so that array entry stays null.
			if (!ncodes[i].getName().equals("cc")) continue;
			codes[i] = ncodes[i].getText();
		}
		
		return new CardCodesResponse(res, codes);
	}

	@Override
	public String[] getValues() {
		return this.cardCodes;
	}
	
}
