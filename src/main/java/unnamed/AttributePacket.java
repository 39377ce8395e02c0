package unnamed;

import java.util.List;

/**
 * Pakiet atrybutów. KOD K2.
 */
public class AttributePacket extends ProtocolMessage2 {

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public AttributePacket() {
        // Payload starts at field index 2, after the token and type.
        super(ProtocolUtils.generateToken(), TerminalCode.K2);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public AttributePacket(List fields) {
        // Only field 2 is read; any further fields are ignored.
        super(fields);
        attributes = getField(2);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // Written in the same position the parsing constructor reads, so a round trip keeps the
        // value.
        this.refreshFields();
        addField(attributes);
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
        return "TFROBDataK2 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getDodatkoweAtrybuty()="
                + getAttributes() + "]";
    }

}
