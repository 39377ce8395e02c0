/*
 * Three constants, NO, YES and OPTION1, in that ordinal order.
 */
package unnamed;

public enum YesNoOption {
    NO, YES, OPTION1;

    private YesNoOption() {
    }
}
