package unnamed;

/**
 * Horizontal placement of printed text.
 */
public enum TextAlignment
{
    //  Center
    center,
    //  Left
    left,
    //  Right
    right
}
