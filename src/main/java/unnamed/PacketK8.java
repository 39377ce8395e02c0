package unnamed;

import java.util.List;

/**
 * Pakiet terminala o kodzie K8. Kasa nie odczytuje jego treści: pakiet przechowuje
 * pola tak, jak je odebrano, a przy tworzeniu nowego wysyła tylko nagłówek (token i typ).
 */
public class PacketK8 extends ProtocolMessage2 {

	public PacketK8(List data) {
		super(data);
	}

	@Override
	protected void serialize() {
		refreshFields();
	}

	public String toString() {
		return "TFROBDataK8 [getTokenPakietu()="+getToken()+", getTypPakietu()="+getType()+"]";
	}

}
