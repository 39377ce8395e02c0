/*
 * Declares access to the items and to int arrays of widths and alignments.
 */
package unnamed;

public interface TableDataSource {

    public VersionStatus getItems();

    public int[] getWidths();

    public int[] getAlignments();
}
