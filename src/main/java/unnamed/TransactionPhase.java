/*
 * Phases a transaction step can be in: begin, commit, cancel or check.
 */
package unnamed;

enum TransactionPhase {
    begin,
    commit,
    cancel,
    check;
}
