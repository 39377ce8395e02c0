/*
 * Immutable CallbackRequest that is built through ModelFactory.createCallbackRequest and turned
 * into XML by the static toXml. toXml writes a CallbackRequest element whose children come in a
 * fixed order. For each data field it hands off to DataFieldImpl.toXml, which in turn calls
 * UserSelectionImpl.toXml for each selection, so the whole prompt becomes one nested element tree.
 * The getters only return what the constructor stored.
 */
package unnamed;

final class CallbackRequestImpl implements CallbackRequest
{
    private final boolean cancellable;
    private final AuthorityLevel authorityLevel;
    private final String headerExtension;
    private final DataField2[] dataFields;
    private final int id;
    private final int requestId;
    private final String prompt;
    private final CallbackType requestType;
    private final String title;

    
    /**
     * The parameter order differs from the field order and from the interface getters, so callers
     * must keep to this order. The dataFields array is stored as the same reference the caller
     * passed.
     */
    CallbackRequestImpl(boolean cancellable, AuthorityLevel authorityLevel, String title, String prompt, String headerExtension, DataField2[] dataFields, CallbackType requestType, int id, int requestId)
    {
        this.cancellable = cancellable;
        this.authorityLevel = authorityLevel;
        this.headerExtension = headerExtension;
        this.dataFields = dataFields;
        this.id = id;
        this.requestId = requestId;
        this.prompt = prompt;
        this.requestType = requestType;
        this.title = title;
    }

    
    /**
     * Works from the interface, so any CallbackRequest can be serialized, not only this class.
     * Enum values are written with toString, which for these enums gives the constant name, for
     * example RequestType becomes "GENERICCALLBACK" and AuthorityLevel becomes "MANAGER".
     */
    static XmlElement toXml(CallbackRequest callbackRequest)
    {
        XmlElement crXml = new XmlElement("CallbackRequest", "");
        crXml.createChild("RequestID", String.valueOf(callbackRequest.getRequestId()));
        // OperatorID and EnableCallback are written as fixed text and do not come from the
        // request.
        crXml.createChild("OperatorID", "1");
        crXml.createChild("EnableCallback", "true");
        crXml.createChild("ID", String.valueOf(callbackRequest.getId()));
        crXml.createChild("RequestType", callbackRequest.getRequestType().toString());
        crXml.createChild("Title", callbackRequest.getTitle());
        crXml.createChild("Prompt", callbackRequest.getPrompt());
        crXml.createChild("CanCancel", String.valueOf(callbackRequest.isCancellable()));
        crXml.createChild("AuthorityLevel", callbackRequest.getAuthorityLevel().toString());
        crXml.createChild("CallbackHeaderExtension", callbackRequest.getHeaderExtension());
        // The fields are wrapped in one DataFieldList element. A null getDataFields array makes
        // the loop below throw NullPointerException, and an empty array leaves the list element
        // empty.
        XmlElement dfs = crXml.createChild("DataFieldList", "");
        for (DataField2 df : callbackRequest.getDataFields())
            dfs.addChild(DataFieldImpl.toXml(df));
        
        return crXml;
    }

    
    @Override
    public final boolean isCancellable()
    {
        return cancellable;
    }


    @Override
    public final AuthorityLevel getAuthorityLevel()
    {
        return authorityLevel;
    }


    @Override
    public final String getHeaderExtension()
    {
        return headerExtension;
    }


    @Override
    public final DataField2[] getDataFields()
    {
        return dataFields;
    }

    
    @Override
    public final int getId()
    {
        return id;
    }


    @Override
    public final String getPrompt()
    {
        return prompt;
    }


    @Override
    public final CallbackType getRequestType()
    {
        return requestType;
    }


    @Override
    public final String getTitle()
    {
        return title;
    }


    @Override
    public final int getRequestId()
    {
        return requestId;
    }
    
}
