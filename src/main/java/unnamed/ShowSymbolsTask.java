/*
 * Runnable queued by KeyboardPanel.showSymbols that swaps the letter grid out for the symbol grid,
 * then revalidates and repaints the panel.
 */
package unnamed;

class ShowSymbolsTask implements Runnable {
  final KeyboardPanel owner;

  ShowSymbolsTask(final KeyboardPanel private_this) {
    this.owner = private_this;
  }

  public void run() {
    this.owner.panel.remove(this.owner.letterPanel);
    this.owner.panel.add(this.owner.symbolPanel, "Center");
    this.owner.panel.revalidate();
    this.owner.panel.repaint();
  }
}
