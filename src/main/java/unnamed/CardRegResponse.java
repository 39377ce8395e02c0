/*
 * Pairs a parsed operation result with the registration details of a CARDREG reply. The "body"
 * child goes through CardRegInfo.parseBody only when the status is OK, so getBody returns null for
 * every other status.
 */
package unnamed;

public class CardRegResponse {

    private OperationResult2 result = null;
    private CardRegInfo body = null;

    public CardRegResponse(OperationResult2 result, CardRegInfo body) {
        this.result = result;
        this.body = body;
    }

    static CardRegResponse fromPacket(XmlNode2 packetXml) throws NoSuchFieldException {
        OperationResult2 result = OperationResult2.parse(packetXml.getChild("result"));
        CardRegInfo data = null;
        if (result.getStatus() == ErrorCode.OK)
            data = CardRegInfo.parseBody(packetXml.getChild("body"));

        return new CardRegResponse(result, data);
    }

    public OperationResult2 getResult() {
        return result;
    }

    public CardRegInfo getBody() {
        return body;
    }

}
