/*
 * Immutable record of one selectable hose: dispenser number as text, hose code, and the matched
 * tank's code and name, plus the model that built it.
 */
package unnamed;

class HoseRow {

    final String dispenserNumber;
    final String hoseCode;
    final String tankCode;
    final String tankName;
    final HoseTableModel model;

    HoseRow(HoseTableModel model, String dispenserNumber, String hoseCode, String tankCode, String tankName) {
        this.model = model;
        this.dispenserNumber = dispenserNumber;
        this.hoseCode = hoseCode;
        this.tankCode = tankCode;
        this.tankName = tankName;
    }
}
