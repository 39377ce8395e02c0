/*
 * Declares operations for placing, printing and clearing text lines on a receipt printer, plus
 * status, count and request-response queries. The line lists use raw types.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface ReceiptPrinterApi {

    public void showLine(String line,int x, int y);

    public ArrayList getLines();

    public void clear();

    public FieldAccessor readResponse(String request);

    public String getStatus();

    public void printList(List lines, int lineSpacing, int lineHeight);

    public Integer getCount();

    public void printRow(int lineSpacing, int lineHeight, String line);

}
