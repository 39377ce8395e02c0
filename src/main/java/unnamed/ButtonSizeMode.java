/*
 * Enumerates four button sizing modes; ButtonSettings defaults to ButtonSizeWithAspect.
 */
package unnamed;

public enum ButtonSizeMode {

  None,
  ButtonSize,
  ButtonSizeWithAspect,
  UserDefined
}
