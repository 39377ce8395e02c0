/*
 * Marks whether a terminal frame travels to the terminal or to the PC.
 */
package unnamed;

enum Direction {
    UP0_toTerminal,
    UP1_toPC
}
