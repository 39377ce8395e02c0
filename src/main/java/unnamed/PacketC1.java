package unnamed;

import java.util.List;

/**
 * Pakiet terminala o kodzie C1. Kasa nie odczytuje jego treści: pakiet przechowuje
 * pola tak, jak je odebrano, a przy tworzeniu nowego wysyła tylko nagłówek (token i typ).
 */
public class PacketC1 extends ProtocolMessage2 {

	public PacketC1(List data) {
		super(data);
	}

	@Override
	protected void serialize() {
		refreshFields();
	}

	public String toString() {
		return "TFROBDataC1 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+"]";
	}

}
