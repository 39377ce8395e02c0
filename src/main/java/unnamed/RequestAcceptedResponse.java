package unnamed;

// Response telling whether the request was accepted.
public class RequestAcceptedResponse {

    private boolean accepted;


    public RequestAcceptedResponse(JsonObject em) {
        // Throws if requestAccepted is missing or not boolean.
        accepted = em.getBoolean("requestAccepted");
    }


}
