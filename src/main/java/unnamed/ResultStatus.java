/*
 * Concrete operation result holding a code and a message, built either from another result or from
 * the code and message attributes of an XML node.
 */
package unnamed;

public class ResultStatus implements OperationResult {
	private final ResultCode2 code;
	private final String message;
	
	
	public ResultStatus(ResultCode2 code, String message) {
		this.code = code;
		this.message = message;
	}
	
	
	static ResultStatus from(OperationResult res) {
		// An existing ResultStatus is returned as it is, not copied.
		if (res instanceof ResultStatus) return (ResultStatus) res;
		return new ResultStatus(res.getCode(), res.getMessage());
	}
	
	
	static ResultStatus parse(XmlNode2 n) throws NoSuchFieldException {
		try {
			ResultCode2 code = ResultCode2.valueOf(n.getAttribute("code"));
			String message = n.getAttribute("message");
			return new ResultStatus(code, message);
		}
		catch (Throwable e) {
			// Any failure, such as a missing attribute or a code name not in ResultCode2, becomes
			// a NoSuchFieldException without the original cause.
			throw new NoSuchFieldException();
		}
	}
	
	
	@Override
	public ResultCode2 getCode() {
		return this.code;
	}
	
	
	@Override
	public String getMessage() {
		return this.message;
	}
}
