/*
 * Base for protocol messages kept as a string list: index 0 holds the token, 1 the type name, and
 * subclass values follow from 2. Received lists are wrapped as given; outgoing messages fill the
 * list when serialize runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ProtocolMessage2 {
	
	private String token;
	private TerminalCode type;
	private List fields;
	
	abstract protected void serialize();
	
	
	public ProtocolMessage2(List lst) {
		if(lst!=null) {
			fields=lst;
		} else {
			fields=new ArrayList();
		}
		
		token=getField(0);
		type=TerminalCode.valueOf(getField(1));
	}
	
	public ProtocolMessage2(String token, TerminalCode type) {
		this.token=token;
		this.type=type;
		this.fields=new ArrayList();
	}
	
	public String getToken() {
        return token;
    }

	/**
	 * Writes the current values into the fields to be sent and returns the token that the reply
	 * must carry.
	 */
	public String build() {
		serialize();
		return token;
	}

	public TerminalCode getType() {
		return type;
	}
	
	
	public List getFields() {
		// Serializes only while the list is empty, so setter changes made after that appear only
		// after build.
		if(fields.size()==0) serialize();
		
		return fields;
	}
	
	protected void refreshFields() {
		fields.clear();
		fields.add(token);
		fields.add(type.toString());
	}
	
	protected void addField(String value) {
		fields.add(value);
	}
	
	protected String getField(int index) {
		String result="";
		
		// An index past the end or a non-String element yields the empty string instead of an
		// exception.
		try {
			result=(String)fields.get(index);
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
}
