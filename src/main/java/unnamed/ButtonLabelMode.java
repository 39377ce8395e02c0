/*
 * Enumerates two button label modes; ButtonSettings.createDefault defaults to Standard.
 */
package unnamed;

public enum ButtonLabelMode {

  Standard,
  Name
}
