package unnamed;

import java.util.List;

/**
 * Pakiet niedostępności. KOD L1.
 *
 * Terminal zgłasza niedostępność.
 */
public class UnavailabilityPacket extends ProtocolMessage2 {

    /**
     * Czas niedostępności.
     */
    private String unavailableTime = "";

    /**
     * Tekst komunikatu.
     */
    private String message = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public UnavailabilityPacket() {
        super(ProtocolUtils.generateToken(), TerminalCode.L1);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public UnavailabilityPacket(List fields) {
        // The payload starts at index 2; the order is time, message, attributes, mirrored in
        // serialize().
        super(fields);
        unavailableTime = getField(2);
        message = getField(3);
        attributes = getField(4);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // The same field order as the parsing constructor, so a parsed packet writes back
        // unchanged.
        this.refreshFields();
        addField(unavailableTime);
        addField(message);
        addField(attributes);
    }

    /**
     * Czas niedostępności.
     *
     * @return czas niedostępności
     */
    public String getUnavailableTime() {
        return unavailableTime;
    }

    /**
     * Komunikat.
     *
     * @return komunikat
     */
    public String getMessage() {
        return message;
    }

    /**
     * Dodatkowe atrybuty.
     *
     * @return dodatkowe atrybuty
     */
    public String getAttributes() {
        return attributes;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        return "TFROBDataL1 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getCzasNiedostepnosci()="
                + getUnavailableTime() + ", getKomunikat()=" + getMessage()
                + ", getDodatkoweAtrybuty()=" + getAttributes() + "]";
    }

}
