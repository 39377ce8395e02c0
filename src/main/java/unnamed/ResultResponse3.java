/*
 * Reply that carries only a result status; parse reads the result child and keeps it whatever its
 * code.
 */
package unnamed;

public class ResultResponse3 implements StatusResponse {
	private final ResultStatus result;
	
	
	public ResultResponse3(OperationResult res) {
		// from keeps a ResultStatus as it is and copies any other OperationResult.
		this.result = ResultStatus.from(res);
	}
	
	
	static ResultResponse3 parse(XmlNode2 parent) throws NoSuchFieldException {
		ResultStatus res = ResultStatus.parse(parent.getChild("result"));
		return new ResultResponse3(res);
	}
	
	
	@Override
	public OperationResult getResult() {
		return this.result;
	}
}
