/*
 * Callback that receives a result identifier together with its amount strings.
 */
package unnamed;

public interface ResultHandler {

    void handleResult(Value2 result, String[] amounts);
}
