/*
 * Marks a processor as a document marker, adding no methods.
 */
package unnamed;

public interface DocumentMarker extends Processor {}
