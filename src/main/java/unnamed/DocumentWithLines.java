/*
 * Pairs one Category2 record with its text lines so TotalsCalculator can inspect both together.
 */
package unnamed;

import java.util.ArrayList;

public class DocumentWithLines {

    Category2 document = null;
    ArrayList lines = new ArrayList();

    public DocumentWithLines(Category2 document, ArrayList lines) {
        this.document = document;
        this.lines = lines;
    }

    /**
     * Scans the lines in order and returns false for an empty list. Any element that is not a
     * DocumentTextPosition throws ClassCastException.
     */
    public boolean containsLineOfType(int type) {
        for (DocumentTextPosition line : (ArrayList<DocumentTextPosition>) lines) {
            if (line.getZnaczenie() == type) {
                return true;
            }
        }
        return false;
    }
}
