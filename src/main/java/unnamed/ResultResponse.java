/*
 * Reply that carries only an operation result.
 */
package unnamed;

public interface ResultResponse {
	OperationResult getResult();
}
