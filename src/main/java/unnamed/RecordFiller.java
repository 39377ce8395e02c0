/*
 * Exposes a label array and a fillFrom operation that takes a ProgressLogger.
 */
package unnamed;

public interface RecordFiller{

    String[] getLabels();
    
    public void fillFrom(ProgressLogger aLogger);
    
}
