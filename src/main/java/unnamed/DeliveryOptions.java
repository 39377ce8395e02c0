package unnamed;

/**
 * Options of a delivery document: whether its connected documents are loaded with it (linked).
 */
public class DeliveryOptions {
    private boolean linked = false;

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }
}
