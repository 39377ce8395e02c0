/*
 * Four price level constants; ScheduleTableModel maps the stored numbers 1 to 4 onto them.
 */
package unnamed;

enum PriceLevelType {

    HURTOWY,
    DETALICZNY,
    DODATKOWY,
    NOCNY

}
