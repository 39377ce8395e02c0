/*
 * Rotation mode choices; RotationRequest uses the only constant as its default.
 */
package unnamed;

public enum GoodsRotationMode {
    wgRotacjiTowarow;
}
