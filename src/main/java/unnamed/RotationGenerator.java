package unnamed;

/**
 * Produces the rotation rows for one request.
 */
public interface RotationGenerator {
    RotationResultSet generate(RotationRequestParams params, AwaitableProgress progress) throws SqlParseException;

    /**
     * Product the module's current selection points at; no generator keeps a selection, so none.
     */
    default Value2 getCurrentProduct() {
        return null;
    }
}
