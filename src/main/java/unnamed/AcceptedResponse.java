package unnamed;

// Response telling whether the request was accepted.
public class AcceptedResponse {

    private boolean accepted;

    public AcceptedResponse(JsonObject em) {
        // Throws if isAccepted is missing or not boolean.
        accepted = em.getBoolean("isAccepted");
    }


}
