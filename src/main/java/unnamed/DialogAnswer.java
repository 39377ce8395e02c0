/*
 * Lists the possible answers to a dialog, plus a WAITING state.
 */
package unnamed;

enum DialogAnswer {
    YES,
    NO,
    OK,
    CANCEL,
    WAITING
}
