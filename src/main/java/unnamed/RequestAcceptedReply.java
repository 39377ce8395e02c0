/*
 * Reads the requestAccepted flag from a response JSON object.
 */
package unnamed;

public class RequestAcceptedReply {

    private boolean accepted;

    public RequestAcceptedReply(JsonObject em) {
        accepted = em.getBoolean("requestAccepted");
    }
}
