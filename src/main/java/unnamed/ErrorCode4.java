package unnamed;

/**
 * Details of one printer error code: whether the code is a known, recoverable one and the text
 * that describes it.
 */
public interface ErrorCode4 {

    boolean isRecoverable();

    String getDescription();
}
