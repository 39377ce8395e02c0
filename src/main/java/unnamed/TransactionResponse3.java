/*
 * Reply carrying a result status and a transaction id; parse reads the result child and, only when
 * it is Ok, the transactionId attribute of the parent node itself.
 */
package unnamed;

/**
 * Odpowiedź z identyfikatorem transakcji
 *  
 */
public class TransactionResponse3 implements TextResponse {
	private final ResultStatus result;
	private final String transactionId;
	
	
	public TransactionResponse3(OperationResult res, String transactionId) {
		this.result = ResultStatus.from(res);
		this.transactionId = transactionId;
	}
	
	
	static TransactionResponse3 parse(XmlNode2 parent) throws NoSuchFieldException {
		ResultStatus res = ResultStatus.parse(parent.getChild("result"));
		if (res.getCode() != ResultCode2.Ok) {
			// A failed status gives an empty transaction id, so getText returns an empty string
			// for a failed reply.
			return new TransactionResponse3(res, "");
		}
		
		String transactionId = parent.getAttribute("transactionId");
		return new TransactionResponse3(res, transactionId);
	}
	
	
	@Override
	public OperationResult getResult() {
		return this.result;
	}
	
	
	@Override
	public String getText() {
		return this.transactionId;
	}
}
