/*
 * The two results, OK or CANCEL, that a DialogAnswer2 reports.
 */
package unnamed;

public enum DialogResult5 {

    OK, CANCEL;

    private DialogResult5() {
    }
}
