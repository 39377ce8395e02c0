/*
 * Names the four slots that lot settings fill from description1 to description4.
 */
package unnamed;

/**
 * Opis partii.
 *
 *
 */

enum LotDescriptionSlot {

    DESCRIPTION1,
    DESCRIPTION2,
    DESCRIPTION3,
    DESCRIPTION4
}
