package unnamed;

/**
 * Chooses how custom codes are generated: sequential number, EAN-8 or EAN-13.
 */
public enum CustomCodeMode{NumerKolejny, Ean8, Ean13}
