/*
 * Reads the request details lazily from one XML element each time a getter is called. When the
 * request id cannot be read, it falls back to the owning server's last request id.
 */
package unnamed;

class RequestInfoImpl implements RequestInfo 
{
	private final XmlNode2 element;
        
	/**
	 * Used only as the source of the fallback lastRequestId.
	 */
	final PosbcServer owner;
	
        public RequestInfoImpl(PosbcServer owner, XmlNode2 element) 
	{
            this.owner = owner;
            this.element = element;
	}

        @Override
	public String getOperatorId() 
        {
		try {
			return element.getAttribute("OperatorID");
		} catch (NumberFormatException e) {
			return "";
		}
	}

        @Override
	public int getRequestId() 
        {
		try {
			// Integer.valueOf throws NumberFormatException for text such as "abc" and for null,
			// and in that case the owner's lastRequestId is returned instead.
			return Integer.valueOf(element.getAttribute("RequestID"));
		} catch (NumberFormatException e) {
			return owner.lastRequestId;
		}
	}
}
