/*
 * Contract for resolving an operator code from input, and for checking input against a packed
 * value.
 */
package unnamed;

public interface OperatorCodeResolver {
	public String resolve(Value2 operator, String operatorCode, String input) throws CodecException;

	public boolean validate(Value2 operator, String operatorCode, String input, String packed) throws CodecException;
}
