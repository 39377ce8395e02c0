package unnamed;

import java.util.List;

/**
 * Odpowiedź terminala na żądanie operacji. KOD B2.
 * Niesie wynik oraz klucz publiczny RSA (moduł i wykładnik, szesnastkowo),
 * którym szyfrowany jest nowy klucz sesji wysyłany w pakiecie B3.
 */
public class OperationReply extends ProtocolMessage2 {

	private String result="";
	private String keyModulus="";
	private String keyExponent="";
	private String extraAttributes="";

	@Override
	protected void serialize() {
		refreshFields();
		addField(result);
		addField(keyModulus);
		addField(keyExponent);
		addField(extraAttributes);
	}

	public OperationReply(List data) {
		super(data);
		result=getField(2);
		keyModulus=getField(3);
		keyExponent=getField(4);
		extraAttributes=getField(5);
	}

	public String getResult() {
		return result;
	}

	public String getKeyModulus() {
		return keyModulus;
	}

	public String getKeyExponent() {
		return keyExponent;
	}

	public String getExtraAttributes() {
		return extraAttributes;
	}

	public String toString() {
		return "TFROBDataB2 [getTokenPakietu()="+getToken()
							+", getTypPakietu()="+getType()
							+", getWynik()="+getResult()
							+", getModul()="+getKeyModulus()
							+", getWykladnik()="+getKeyExponent()
							+", getDodatkoweAtrybuty()="+getExtraAttributes()
							+"]";
	}

}
