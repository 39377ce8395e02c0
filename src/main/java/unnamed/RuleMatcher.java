/*
 * Declares one predicate over a line's pending flag, position, code, total and isMag.
 */
package unnamed;

public interface RuleMatcher {
	public boolean matches(
		boolean isPending,
		Value2 position,
		String code,
		Value2 getLineTotal,
		boolean isMag
	);
}
