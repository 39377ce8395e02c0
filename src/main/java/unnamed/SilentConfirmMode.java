/*
 * Three constants, NO, YESSILENT and YES, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum SilentConfirmMode {

    NO,
    YESSILENT,
    YES
}
