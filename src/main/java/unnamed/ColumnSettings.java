/*
 * Holds the parallel per-column titles, keys, widths and alignments for a contracts list panel.
 * The arrays are kept as passed, and the getters hand back the same array references.
 */
package unnamed;

public class ColumnSettings
{
    private String[] titles;
    private int[] alignments;
    int[] widths;
    private String[] keys;
    final ContractsListPanel owner;
    
    ColumnSettings(final ContractsListPanel owner, final String[] titles, final String[] keys, final int[] widths, final int[] alignments) {
        this.owner = owner;
        this.titles = titles;
        this.alignments = alignments;
        this.keys = keys;
        this.widths = widths;
    }
    
    public String[] getTitles() {
        return this.titles;
    }
    
    public int[] getAlignments() {
        return this.alignments;
    }
    
    public int[] getWidths() {
        return this.widths;
    }
    
    public String[] getKeys() {
        return this.keys;
    }
}
