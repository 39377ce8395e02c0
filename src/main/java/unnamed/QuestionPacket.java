package unnamed;

import java.util.List;

/**
 * Pakiet odpowiedzi na pytanie. KOD K4.
 */
public class QuestionPacket extends ProtocolMessage2 {

    /**
     * Timeout.
     */
    private String timeout = "";

    /**
     * Tekst pytania.
     */
    private String question = "";

    /**
     * Pierwsza odpowiedź na pytanie.
     */
    private String answer1 = "";

    /**
     * Druga odpowiedź na pytanie.
     */
    private String answer2 = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public QuestionPacket() {
        super(ProtocolUtils.generateToken(), TerminalCode.K4);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public QuestionPacket(List fields) {
        // Field order is timeout, question, two answers, attributes, starting at index 2.
        super(fields);
        timeout = getField(2);
        question = getField(3);
        answer1 = getField(4);
        answer2 = getField(5);
        attributes = getField(6);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // The write order must match the indices read in the parsing constructor, or a round trip
        // shifts the values.
        this.refreshFields();
        addField(timeout);
        addField(question);
        addField(answer1);
        addField(answer2);
        addField(attributes);
    }

    /**
     * Timeout.
     *
     * @return timeout
     */
    public String getTimeout3() {
        return timeout;
    }

    /**
     * Tekst pytania.
     *
     * @return tekst pytania
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Pierwsza odpowiedź na pytanie.
     *
     * @return pierwsza odpowiedź na pytanie
     */
    public String getAnswer1() {
        return answer1;
    }

    /**
     * Druga odpowiedź na pytanie.
     *
     * @return druga odpowiedź na pytanie
     */
    public String getAnswer2() {
        return answer2;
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
        return "TFROBDataK4 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getTimeout()="
                + getTimeout3() + ", getPytanie()=" + getQuestion()
                + ", getOdpowiedz1()=" + getAnswer1() + ", getOdpowiedz2()="
                + getAnswer2() + ", getDodatkoweAtrybuty()=" + getAttributes()
                + "]";
    }

}
