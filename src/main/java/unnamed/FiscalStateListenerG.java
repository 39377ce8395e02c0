/*
 * Implements Receipt15 with no members of its own and keeps only its SpoofPrinter owner.
 */
package unnamed;

class FiscalStateListenerG implements Receipt15 {
    FiscalStateListenerG(final SpoofPrinter owner) {
        this.owner = owner;
    }

    final SpoofPrinter owner;
}
