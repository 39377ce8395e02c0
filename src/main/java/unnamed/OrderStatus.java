/*
 * Lists the states an order can take, as plain enum constants.
 */
package unnamed;

public enum OrderStatus {
    Oczekujace,
    Odrzucone,
    Potwierdzone,
    WRealizacji,
    RealizowaneCzesciowo,
    Zrealizowane,
    Przygotowane,
    ZrealizowanePDFEmail
}
