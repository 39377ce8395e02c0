package unnamed;

/**
 * Customer chosen in the selection dialog: its id and, for a plate choice, the plate data.
 */
public interface PinpadResult2 {
    Value2 getPlateData();
    Value2 getCustomerId();
}
