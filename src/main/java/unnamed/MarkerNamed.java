package unnamed;

/**
 * A pattern part with no methods, used only as a type tag.
 */
public interface MarkerNamed extends PatternPart {
	// Interfejs znacznikowy bez własnych metod
}
