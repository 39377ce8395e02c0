/*
 * Implements Receipt15 with no members of its own and keeps only its ConsoleFiscalPrinter owner.
 */
package unnamed;

class StateListenerN implements Receipt15 {
    StateListenerN(final ConsoleFiscalPrinter owner) {
        this.owner = owner;
    }

    final ConsoleFiscalPrinter owner;
}
