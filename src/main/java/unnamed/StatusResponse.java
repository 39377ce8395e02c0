/*
 * Reply carrying only an operation result, as returned by cancelOrder.
 */
package unnamed;

public interface StatusResponse {
  OperationResult getResult();
}
