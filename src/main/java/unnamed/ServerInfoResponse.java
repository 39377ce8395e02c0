/*
 * Parses a server info reply into its result and, only when the result is ErrorCode.OK, a
 * ServerInfo2 read from the body. For any other status getBody returns null.
 */
package unnamed;

import java.lang.NoSuchFieldException;

public class ServerInfoResponse
{

    // ROOT.result
    private OperationResult2 result = null;
    // ROOT.body
    private ServerInfo2 body = null;

    /**
     * Creates a new instance of ServerInfoResponse
     */
    public ServerInfoResponse(OperationResult2 result, ServerInfo2 body)
    {
        this.result = result;
        this.body = body;
    }

    static ServerInfoResponse parse( XmlNode2 xmlResult ) throws NoSuchFieldException
    {
        // A NoSuchFieldException from reading the result passes straight to the caller.
        OperationResult2 result = OperationResult2.parse(xmlResult.getChild("result"));

        ServerInfo2 body = null;

        if( result.getStatus() == ErrorCode.OK )
        {
            body = ServerInfo2.parse(xmlResult.getChild("body"));
        }

        return new ServerInfoResponse(result, body);
    }

    public OperationResult2 getResult()
    {
        return result;
    }

    public ServerInfo2 getBody() throws NoSuchFieldException, StatusException, XmlException, ShiftException
    {
        return body;
    }

}
