/*
 * Implements Receipt15 with no members of its own and keeps only its ConsoleFiscalPrinter owner.
 */
package unnamed;

class StateListenerM implements Receipt15 {
    StateListenerM(final ConsoleFiscalPrinter owner) {
        this.owner = owner;
    }

    final ConsoleFiscalPrinter owner;
}
