/*
 * Declares three constants, Nie, Towar and SklepFlagi, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum ItemKind2 {
    Nie,
    Towar,
    SklepFlagi
}
