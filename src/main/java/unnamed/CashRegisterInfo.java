/*
 * Holds one cash register's number, id, warehouse id, position and name, read from a database row
 * for its owning sales document; only the register id is readable, through getCashRegisterId.
 */
package unnamed;

class CashRegisterInfo {


  int getCashRegisterId() {
    return cashRegisterId;
  }

  /**
   * Wczyta atrybuty kasy z bazy
   */
  CashRegisterInfo(SalesDocument owner, FieldAccessor fa) throws DataException {
    this.owner = owner;

    this.number = fa.getInteger("numer");
    this.cashRegisterId = fa.getInteger("kasaid");
    this.warehouseId = fa.getInteger("magid");
    this.position = fa.getString("stanowisko");
    this.name = fa.getString("Nazwa");
  }

  private int number;

  private int cashRegisterId;

  private int warehouseId;

  private String position;

  private String name;

  final SalesDocument owner;
}
