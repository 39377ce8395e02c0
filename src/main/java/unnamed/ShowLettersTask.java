/*
 * Runnable queued by KeyboardPanel.showLetters that swaps the symbol grid out for the letter grid,
 * then revalidates and repaints the panel.
 */
package unnamed;

class ShowLettersTask implements Runnable {
  final KeyboardPanel owner;

  ShowLettersTask(final KeyboardPanel private_this) {
    this.owner = private_this;
  }

  public void run() {
    this.owner.panel.remove(this.owner.symbolPanel);
    this.owner.panel.add(this.owner.letterPanel, "Center");
    this.owner.panel.revalidate();
    this.owner.panel.repaint();
  }
}
