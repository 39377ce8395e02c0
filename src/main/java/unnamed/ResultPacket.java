package unnamed;

import java.util.List;

/**
 * Pakiet odpowiedzi. KOD K0.
 */
public class ResultPacket extends ProtocolMessage2 {

    /**
     * Kod wyniku.
     */
    private String result = "";

    /**
     * Wartość wyjściowa.
     */
    private String outputValue = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public ResultPacket() {
        // Creates a new token; use the String constructor to answer with the token of a received
        // packet.
        super(ProtocolUtils.generateToken(), TerminalCode.K0);
    }
    
    /**
     * Reuses the given token so that the reply can be matched with the request it answers.
     */
    public ResultPacket(String token) {
        super(token, TerminalCode.K0);
    }    

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public ResultPacket(List fields) {
        // The payload begins at field index 2, after the token and type.
        super(fields);
        result = getField(2);
        outputValue = getField(3);
        attributes = getField(4);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // Field order must match the parsing constructor: result, output value, attributes.
        this.refreshFields();
        addField(result);
        addField(outputValue);
        addField(attributes);
    }

    /**
     * Kod wyniku
     *
     * @return kod wyniku
     */
    public String getResult() {
        return result;
    }

    /**
     * Kod wyniku
     * 
     * @param result kod wyniku
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Wartość wyjściowa
     *
     * @return wartość wyjściowa
     */
    public String getOutputValue() {
        return outputValue;
    }

    /**
     * Wartość wyjściowa
     * 
     * @param outputValue wartość wyjściowa
     */
    public void setOutputValue(String outputValue) {
        this.outputValue = outputValue;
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
        return "TFROBDataK0 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getWynik()="
                + getResult() + ", getWartoscWyjsciowa()=" + getOutputValue()
                + ", getDodatkoweAtrybuty()=" + getAttributes() + "]";
    }

}
