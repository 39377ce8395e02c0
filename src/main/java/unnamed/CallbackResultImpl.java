/*
 * Immutable CallbackResult built only by fromXml, which reads a reply element. It walks the
 * children of its CallbackResult child and collects each CallbackData element as an
 * IndexedCallbackData. It also notes ID, RequestType and the Cancel flag along the way. A data
 * value of "Cancel" discards all collected data and marks the result cancelled.
 */
package unnamed;

import java.util.ArrayList;

final class CallbackResultImpl implements CallbackResult
{
    private final int id;
    private final CallbackType requestType;
    private final boolean cancelled;
    private final CallbackData[] results;


    CallbackResultImpl(int id, CallbackType requestType, boolean cancelled, CallbackData[] results)
    {
        this.id = id;
        this.requestType = requestType;
        this.cancelled = cancelled;
        this.results = results;
    }

    
    /**
     * The argument is the parent of a CallbackResult element, not that element itself. ID and
     * FieldID go through Integer.valueOf, so text that is not a number throws
     * NumberFormatException. An unknown RequestType name makes CallbackType.valueOf throw
     * IllegalArgumentException. Any child with some other name is ignored.
     */
    static CallbackResult fromXml(XmlNode2 callbackXml) throws NoSuchFieldException
    {
        XmlNode2 cbrEle = callbackXml.getChild("CallbackResult");
        ArrayList<CallbackData> callbackData = new ArrayList<CallbackData>();
        // Defaults for when the element has no ID, RequestType or Cancel child: id -1,
        // GENERICCALLBACK, not cancelled.
        int id = -1;
        CallbackType requestType = CallbackType.GENERICCALLBACK;
        boolean cancelled = false;
        
        // Children are read in document order, so a later ID or Cancel element overwrites an
        // earlier one.
        for (XmlNode2 nameOfDataItem : cbrEle.getChildren())
            if (nameOfDataItem.getName().equals("ID"))
                id = Integer.valueOf(nameOfDataItem.getText());
            else
            if (nameOfDataItem.getName().equals("RequestType"))
                requestType = CallbackType.valueOf(nameOfDataItem.getText());
            else
            if (nameOfDataItem.getName().equals("CallbackData"))
            {
                int fieldId = Integer.valueOf(nameOfDataItem.getAttribute("FieldID"));
                String fieldData = nameOfDataItem.getAttribute("FieldData");
                
                callbackData.add(new IndexedCallbackData(fieldId, fieldData));
                
                // if data value is "Cancel" then the request was cancelled
                if (fieldData.equals("Cancel"))
                {
                    // The break ends the scan, so no element after the cancelling entry is read.
                    // Example: the children ID=7, CallbackData(2,"42"), CallbackData(3,"Cancel")
                    // give id 7, no results and cancelled true.
                    callbackData.clear();
                    cancelled = true;
                    break;
                }
            }
            else
            if (nameOfDataItem.getName().equals("Cancel"))
                cancelled = nameOfDataItem.getText().equalsIgnoreCase("true");
         
        // Results keep the order in which the CallbackData elements appeared.
        return new CallbackResultImpl(id, requestType, cancelled, callbackData.toArray(new CallbackData[callbackData.size()]));
    }


    @Override
    public final CallbackData[] getResults()
    {
        return results;
    }


    @Override
    public final boolean isCancelled()
    {
        return cancelled;
    }
    
}
