package unnamed;

/**
 * Error categories reported through ErrorDetails.getType.
 */
public enum ErrorCode3 {
    IO_ERROR,
    LINE_ERROR,
    TRANSACTION_ERROR,
    /**
     * Operation of the given type is not possible in the printer's current
     * state.
     */
    OPERATION_NOT_POSSIBLE

}
