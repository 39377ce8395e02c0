/*
 * Reads the isAccepted flag from a response JSON object.
 */
package unnamed;

public class AcceptedReply {

    private boolean accepted;

    public AcceptedReply(JsonObject em) {
        accepted = em.getBoolean("isAccepted");
    }

}
