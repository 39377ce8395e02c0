package unnamed;

// Response telling whether the transaction was canceled.
public class CanceledResponse {

    private boolean canceled;


    public CanceledResponse(JsonObject em) {
        // Throws if isCanceled is missing or not boolean.
        canceled = em.getBoolean("isCanceled");
    }


}
