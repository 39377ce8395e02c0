/*
 * Exposes one amount as a long value, read through getCents.
 */
package unnamed;

interface Amount2 {
    long getCents();
}
