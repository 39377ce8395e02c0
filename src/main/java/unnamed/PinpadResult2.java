package unnamed;

/**
 * Amount and reference returned by the pinpad.
 */
public interface PinpadResult2 {
    Value2 getAmount();
    Value2 getReference();
}
