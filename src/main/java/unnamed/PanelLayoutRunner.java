/*
 * Runnable that saves the panel manager's search index when run.
 */
package unnamed;

class PanelLayoutRunner implements Runnable {

  final CardPanelsManager2 panel;

  PanelLayoutRunner(CardPanelsManager2 panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.saveSearchIndex();
  }
}
