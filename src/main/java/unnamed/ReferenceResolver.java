package unnamed;

/**
 * Provides label data variables (dynamic values)
 */
public interface ReferenceResolver {
	/**
	 * Maps one reference kind to its current text for printing.
	 */
	String resolve(ReferenceKind reference) throws LabelException;
}
