/*
 * Supplies the card panel with the owning receipt's line count, read live through the loader each
 * time it is asked.
 */
package unnamed;

class CardPanelsCounter implements CountProvider {

  CardPanelsCounter(CardPanelsLoader loader) throws PatternException {
    this.loader = loader;
  }
  final CardPanelsLoader loader;
  
  @Override
  public int getCount() {
    return this.loader.tab.owner.receipt.getLineCount();
  }

  
}
