/*
 * Holds two mutable strings tied to a FiscalReportAdapter. The empty defaults set first are
 * replaced at once by the arguments, so a null argument stays null.
 */
package unnamed;

class StringPair {
    String first;
    String second;

    final FiscalReportAdapter owner;

    StringPair(FiscalReportAdapter owner, String first, String second){
        this.owner = owner;
        this.first = "";
        this.second = "";

        this.first = first;
        this.second = second;
    }
}
