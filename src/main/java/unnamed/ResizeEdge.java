package unnamed;

/**
 * Edge of a button under the mouse that a drag would resize: none, the right edge (horizontal),
 * the bottom edge (vertical) or the bottom right corner (both).
 */
enum ResizeEdge {

    none,
    horizontal,
    vertical,
    both
}
