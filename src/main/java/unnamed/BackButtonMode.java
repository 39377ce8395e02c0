/*
 * Enumerates three back-button modes; ButtonSettings.createDefault starts with None.
 */
package unnamed;

public enum BackButtonMode {

  None,
  PanelBack,
  PanelBackToTop
}
