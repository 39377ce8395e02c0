/*
 * Holds a message either as ready text or as a translation key with parameters and converts it to
 * an IfcMessage, copying only the parts that are non-null; both forms may be set together, and the
 * conversion then passes both along.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcMessage;

import java.util.List;

public class MessageData
{

	//~--- fields -------------------------------------------------------------

    public String  untranslatableText;
    public String  translatableTextKey;
    public List translatableTextParams;

	//~--- methods ------------------------------------------------------------

    public IfcMessage toIfcMessage()
    {
        IfcMessage msg = new IfcMessage();
        if (untranslatableText != null) {
        	msg.setUntranslatableText(untranslatableText);
        }
        if (translatableTextKey != null) {
        	msg.setTranslatableTextKey(translatableTextKey);
        }
        if (translatableTextParams != null) {
        	msg.setTranslatableTextParams(translatableTextParams);
        }
        return msg;
    }
}
