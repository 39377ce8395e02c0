/*
 * Holds one line of text for the printer, with its count, a wrap flag and progress state.
 */
package unnamed;

// **************************************************************************
// ***          Linia tekstu do wydrukowania na drukarce                  ***
// **************************************************************************
        
public class PrintLine2 implements Receipt15 {

    final String text;
    final int count;
    final boolean wrapped;
    int lineIndex;
    boolean printed;
    final FasyShamalPrinter printer;

    PrintLine2( FasyShamalPrinter printer, String text, int count, boolean wrapped ) {
        this.printer = printer;
        printed = false;
        // Stores a copy of the given text. A null text throws NullPointerException here.
        this.text = new String( text );
        this.count = count;
        lineIndex = 1;
        this.wrapped = wrapped;
    }

    /**
     * Rewinds only the line index to its start value of 1; printed keeps its value.
     */
    void reset() {
        lineIndex = 1;
    }

}
