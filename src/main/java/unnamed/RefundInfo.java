package unnamed;

/**
 * Refund data of a reclamation/refund document: its mode, set when the document is created
 * (MiniMarketFunctions.createComplaint sets 0 before the view is built).
 */
public class RefundInfo {
    private int mode = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
