package unnamed;

import java.util.List;

/**
 * Pakiet wyświetlania komunikatu z timeoutem. KOD K3.
 */
public class TimeoutDisplayPacket extends ProtocolMessage2 {

    /**
     * Timeout.
     */
    private String timeout = "";

    /**
     * Klawisze kończące wyświetlanie komunikatu.
     */
    private String terminationKeys = "";

    /**
     * Tekst komunikatu.
     */
    private String displayText = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public TimeoutDisplayPacket() {
        super(ProtocolUtils.generateToken(), TerminalCode.K3);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public TimeoutDisplayPacket(List fields) {
        // Indices 2 to 5 must stay in the same order as serialize() writes them.
        super(fields);
        timeout = getField(2);
        terminationKeys = getField(3);
        displayText = getField(4);
        attributes = getField(5);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // The order timeout, keys, text, attributes has to match the parsing constructor.
        this.refreshFields();
        addField(timeout);
        addField(terminationKeys);
        addField(displayText);
        addField(attributes);
    }

    /**
     * Timeout.
     *
     * @return timeout
     */
    public String getTimeout2() {
        return timeout;
    }

    /**
     * Zakończenie przez klawisze.
     *
     * @return zakończenie przez klawisze
     */
    public String getTerminationKeys() {
        return terminationKeys;
    }

    /**
     * Tekst do wyświetlenia.
     *
     * @return tekst do wyświetlenia
     */
    public String getDisplayText() {
        return displayText;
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
        return "TFROBDataK3 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getTimeout()="
                + getTimeout2() + ", getZakonczeniePrzezKlawisze()="
                + getTerminationKeys() + ", getTekstDoWyswietlenia()="
                + getDisplayText() + ", getDodatkoweAtrybuty()=" + getAttributes()
                + "]";
    }

}
