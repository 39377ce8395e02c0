/*
 * Implements Receipt15 with no members of its own and keeps only its SpoofPrinter owner.
 */
package unnamed;

class FiscalStateListenerH implements Receipt15 {
    FiscalStateListenerH(final SpoofPrinter owner) {
        this.owner = owner;
    }

    final SpoofPrinter owner;
}
