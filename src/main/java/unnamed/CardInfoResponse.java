/*
 * Pairs a parsed operation result with the card details of a CARDINFO reply. fromPacket reads the
 * "result" child first and parses the "body" child only when the status is OK, so getBody returns
 * null for every other status.
 */
package unnamed;

public class CardInfoResponse {

    private OperationResult2 result = null;
    private CardInfo body = null;

    public CardInfoResponse(OperationResult2 result, CardInfo body)
    {
        this.result = result;
        this.body = body;
    }

    static CardInfoResponse fromPacket(XmlNode2 node) throws NoSuchFieldException
    {
        OperationResult2 result = OperationResult2.parse(node.getChild("result"));
        CardInfo body = null;
        if (result.getStatus() == ErrorCode.OK)
            body = CardInfo.parseCardInfo(node.getChild("body"));

        return new CardInfoResponse(result, body);
    }

    public OperationResult2 getResult() {
        return result;
    }

    public CardInfo getBody() {
        return body;
    }
}
