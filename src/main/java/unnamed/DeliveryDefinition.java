package unnamed;

/**
 * Definition of a delivery document: the kind of its source (1 = the central list).
 */
public class DeliveryDefinition {
    private int sourceKind = 0;

    public int getSourceKind() {
        return sourceKind;
    }

    public void setSourceKind(int sourceKind) {
        this.sourceKind = sourceKind;
    }
}
