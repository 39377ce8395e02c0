/*
 * The four reasons a ValidityException can carry.
 */
package unnamed;

enum ValidityReason
{
    DISABLED,
    DELETED,
    INVALIDATED,
    INVALIDUNTIL;
}
