/*
 * Declares six order status constants in a fixed declaration order.
 */
package unnamed;

public enum OrderStatus2
{
    Oczekujaca,
    Odrzucona,
    Potwierdzona,
    WRealizacji,
    CzesciowoZrealizowana,
    Zrealizowana
}
