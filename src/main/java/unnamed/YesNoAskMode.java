/*
 * Three constants, Nie, Tak and TakBezEkranowej, in declaration order with ordinals 0 to 2.
 */
package unnamed;

public enum YesNoAskMode {

    Nie,
    Tak,
    TakBezEkranowej;
}
