/*
 * The three panel kinds passed to the panel factory methods.
 */
package unnamed;

public enum PanelType {
  CardPanels, GastroRoom, Canteen;

  private PanelType() {
  }

}
