/*
 * Ten plain constants with no fields or methods; their ordinals follow the listed order.
 */
package unnamed;

/**
 * Rodzaj elementu szablonu wydruku.
 */
public enum FieldType {
    ftStaticText,
    ftDynamicText,
    ftCopyName,
    ftPageNo,
    ftPageCount,
    ftLine,
    ftBoxLine,
    ftImage,
    ftImageDynamic,
    ftBarcode;
}
