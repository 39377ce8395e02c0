/*
 * Enumerates two product item kinds, returned by ProductInfo8.getKind.
 */
package unnamed;

public enum ItemKind5 {

    SubPanelAuto,
    Item
}
