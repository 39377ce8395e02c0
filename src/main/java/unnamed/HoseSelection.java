/*
 * Value object for the hose dialog's outcome. fromRow is true when it is built from a HoseRow;
 * otherwise it is taken as given.
 */
package unnamed;

class HoseSelection {

    final HoseSelectDialog owner;
    final boolean fromRow;
    final String dispenserNumber;
    final String hoseCode;
    final String tankCode;

    HoseSelection(HoseSelectDialog owner, boolean row, String dispenserNumber, String hoseCode, String tankCode) {
        this.owner = owner;
        this.fromRow = row;
        this.dispenserNumber = dispenserNumber;
        this.hoseCode = hoseCode;
        this.tankCode = tankCode;

    }

    /**
     * Copies the dispenser, hose and tank codes; the tank name is not kept.
     */
    HoseSelection(HoseSelectDialog owner, HoseRow row) {
        this.owner = owner;
        this.fromRow = true;
        this.dispenserNumber = row.dispenserNumber;
        this.hoseCode = row.hoseCode;
        this.tankCode = row.tankCode;

    }
}
