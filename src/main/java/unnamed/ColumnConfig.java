/*
 * Holds the parallel per-column arrays (titles, data keys, widths, alignments) that a document
 * list panel's table model reads by column index. The arrays are stored as passed, and the getters
 * return those same array references.
 */
package unnamed;

public class ColumnConfig
{
    private String[] titles;
    private int[] alignments;
    int[] widths;
    private String[] keys;
    final DocumentListPanel owner;
    
    ColumnConfig(final DocumentListPanel owner, final String[] titles, final String[] keys, final int[] widths, final int[] alignments) {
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
