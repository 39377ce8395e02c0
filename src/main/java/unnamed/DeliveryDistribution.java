package unnamed;

/**
 * Distribution of an issue document: its mode (1 = to central offices, otherwise to recipients).
 */
public class DeliveryDistribution {
    private int mode = 0;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
