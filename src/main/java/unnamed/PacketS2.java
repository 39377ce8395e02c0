package unnamed;

import java.util.List;

/**
 * Odpowiedź terminala na transakcję (S1). KOD S2.
 */
public class PacketS2 extends ProtocolMessage2 {

	private String errorCode="";                  /* error code */
	private String message="";                    /* message */
	private String cashbackAmount="";             /* cashback amount accepted by the terminal */
	private String extraAttributes="";            /* extra attributes */

	public PacketS2(List field) {
		super(field);

		// Payload fields start at index 2, after the token and type, in the order serialize()
		// writes them.
		errorCode = getField(2);
		message = getField(3);
		cashbackAmount = getField(4);
		extraAttributes = getField(5);
	}

	@Override
	protected void serialize() {
		refreshFields();
		addField(errorCode);
		addField(message);
		addField(cashbackAmount);
		addField(extraAttributes);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public String getExtraAttributes() {
		return extraAttributes;
	}

	@Override
	public String toString() {
		return "TFROBDataS2 [getTokenPakietu()=" + getToken() + ", getTypPakietu()=" + getType()
				+ ", getRezultatKodBledu()=" + getErrorCode() + ", getKomunikat()=" + getMessage()
				+ ", getKwotaCashback()=" + getCashbackAmount()
				+ ", getDodatkoweAtrybuty()=" + getExtraAttributes() + "]";
	}

}
