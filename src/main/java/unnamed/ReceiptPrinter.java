/*
 * Line-based source of Printout drafts: it counts lines, gives each line's value and text, splits
 * and merges values, prints a line, reports whether printing runs, and takes Refreshable2
 * listeners.
 */
package unnamed;

public interface ReceiptPrinter {
    void addListener(Refreshable2 listener);

    Printout getPrintout(int line, boolean fromStart) throws ProductSaveException;

    void print(int line) throws ProductSaveException;

    Printout getPrintout() throws ProductSaveException;

    void reset();

    boolean isPrinting();

    int getLineCount();

    Value2 getValue(int line) throws CodeGroupException;

    Value2[] split(Value2 value) throws CodeGroupException;

    Value2 merge(Value2 value) throws CodeGroupException;

    String getLine(int line) throws CodeGroupException;
}
