package unnamed;

/**
 * Produces the rotation rows for one request.
 */
public interface RotationGenerator {
    RotationResultSet generate(RotationRequestParams params, AwaitableProgress progress) throws SqlParseException;
}
