/*
 * SA protocol message that carries an operation type and extra attributes. A new packet gets a
 * generated token. A received one reads its values from field indices 2 and 3, and serialize
 * appends them in that order after refreshing the base fields.
 */
package unnamed;

import java.util.List;

public class TfrobSAPacket extends ProtocolMessage2 {
	
	private String operationType="";           /* operation type                               */
	private String extraAttributes="";              /* extra attributes                             */
		
	/* Tworzymy polecenie */
	public TfrobSAPacket() {
		super(ProtocolUtils.generateToken(), TerminalCode.SA);
	}
	
	public TfrobSAPacket(List field) {
		super(field);
		
		operationType = getField(2);
		extraAttributes = getField(3);
	}
	
	@Override
	protected void serialize() {
		refreshFields();
		
		/* operation type */
		addField(operationType);
		
		/* extra attributes */
		addField(extraAttributes);
	}
	
	/* operation type */
	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String value) {
		this.operationType = value;
	}
	
	/* extra attributes */
	public String getExtraAttributes() {
		// There is no matching setter, so this is empty unless the packet was built from a
		// received field list.
		return extraAttributes;
	}

	
	@Override
	public String toString() {
		return "TFROBDataSA [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getTypOperacji()=" + getOperationType() + ", getDodatkoweAtrybuty()=" + getExtraAttributes()
				+ "]";
	}

	
}
