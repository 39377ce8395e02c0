package unnamed;

import java.util.List;

/**
 * Pakiet ustawiania czasu i daty. KOD K9.
 */
public class TimerPacket extends ProtocolMessage2 {

    /**
     * Czas
     */
    private String time = "";

    /**
     * Częstotliwość aktualizacji
     */
    private String frequency = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public TimerPacket() {
        super(ProtocolUtils.generateToken(), TerminalCode.K9);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public TimerPacket(List fields) {
        // Indices 2 to 4 hold time, frequency and attributes, in the same order that serialize()
        // writes them.
        super(fields);
        time = getField(2);
        frequency = getField(3);
        attributes = getField(4);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // The write order must match the parsing constructor, so a round trip does not swap time
        // and frequency.
        this.refreshFields();
        addField(time);
        addField(frequency);
        addField(attributes);
    }

    /**
     * Czas
     *
     * @return czas
     */
    public String getTime() {
        return time;
    }

    /**
     * Częstotliwość.
     *
     * @return częstotliwość
     */
    public String getFrequency() {
        return frequency;
    }

    /**
     * Dodatkowe atrybuty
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
        return "TFROBDataK9 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getCzas()="
                + getTime() + ", getCzestotliwosc()=" + getFrequency()
                + ", getDodatkoweAtrybuty()=" + getAttributes() + "]";
    }

}
