package unnamed;

/**
 * Response that carries only an operation status, for calls with no payload.
 */
public class ResultResponse2 implements ResultResponse
{
	// status operacji
	private final ResultStatus result;
	
	public ResultResponse2(OperationResult result)
	{
		// tworzymy odpowiedni¹ strukturê, która przechowuje status operacji
		this.result = ResultStatus.from(result);
	}
	
	// konstruktor odpowiada za przekszta³cenie wêz³a XML na strukturê odpowiedzi
	static ResultResponse2 fromXml(XmlNode2 node) throws NoSuchFieldException
	{
		// Only the "result" child is read; any other content of the node is ignored.
		ResultStatus result = ResultStatus.parse(node.getChild("result"));
		
		return new ResultResponse2(result);
	}
	
	@Override
	public OperationResult getResult() {
		return result;
	}
}
