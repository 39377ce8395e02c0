package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentFormItem extends ParamBase implements Cloneable {

  /**
   * Insert is built without this key list, unlike update, which uses FormaPlat as the key.
   */
  private String[] columnsNoChangePK = { "FormaPlat" };

  private String tableName = "FormaPlatnosci";

  /**
   * Konstruktor nowego obiektu
   */
  public PaymentFormItem() {

    FieldStruct recordStruct = new FieldStruct();
    this.loadFields(recordStruct);
  }

  /**
   * Konstruktor wczytujący wartości z obiektu klasy FieldAccessor
   * @param record - obiekt przechowujący wartości obiektu pos7
   */
  public PaymentFormItem(FieldAccessor record) {

    this.loadFields(record);

  }


  /**
   * Prywatna metoda ładująca zmienne obiektu
   * @param record
   */
  private void loadFields(FieldAccessor record) {
    params = new HashMap();

    defineInteger("FormaPlat", record);
    defineString("Tekst", record);
    defineInteger("MinTermPlat", record);
    defineInteger("MaxTermPlat", record);

    super.markAllSaved();
  }

  /**
   * Metoda wpisująca dany obiekt PaymentFormItem do bazy, wybiera typ zapytania w zależności od potrzeby
   * @param isUpdate - czy jest update
   * @param conn - połączenie z bazą danych
   * @param closeConn - czy zamknąć połączenie
   * @throws unnamed.SqlParseException
   */
  public void save(boolean isUpdate, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
    try {
      if (isUpdate) {
        // The same parameters feed the existence check and the UPDATE, so dFormaPlat has to be
        // among them.
        ArrayList params = listFields(true);
        String getPosIdSQL = "select FormaPlat from " + tableName + " where FormaPlat = :dFormaPlat";
        boolean posExistQ = (SqlDbQueries.readStructOrNull(conn, getPosIdSQL, params, null, false) != null);
        if (posExistQ) {

          String updateSQL = buildUpdateSql(true, tableName, columnsNoChangePK, new String[0]);
          SqlDbQueries.executeWrite(conn, updateSQL, params, "", false);

        } else {
          // The insert gets no key columns to skip, so FormaPlat goes into the INSERT with its
          // current value.
          SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, new String[0]), listFields(false), "", false);
        }
      } else {
        SqlDbQueries.executeWrite(conn, buildInsertSql(tableName, new String[0]), listFields(false), "", false);
      }
      // Pending changes are cleared only after a write that did not throw.
      this.resetAll();
    } finally {
      if (closeConn) {
        conn.close();
      }
    }

  }

  /**
   * Metoda klonująca obiekt
   * @return klon obiektu
   */
  @Override
  public Object clone() {
    PaymentFormItem copy = new PaymentFormItem();
    super.copyInto(copy.params);
    return copy;
  }
}
