/*
 * Holds one TowStratyDlaSklepu row in ParamBase's field map, keyed by TowId, IdxRodzStrat and
 * SklepId, with a numeric NormaStrat. It holds only table checking, field setup and cloning, which
 * copies the field values into a new instance.
 */
package unnamed;

import java.util.HashMap;

public class ProductLossForStore extends ParamBase implements Cloneable {
  private String[] keyColumns = {"TowId","IdxRodzStrat","SklepId"};
  private String[] excludedColumns = {};
  private static String tableName = "TowStratyDlaSklepu";
  //--znacznik wykonania kontroli istnienia tabeli TowStratyDlaSklepu
  private static boolean tableChecked = false;  //--true - znaczy ze tabela istnieje

  /**
   * Errors are swallowed and leave the static flag unchanged. The session is closed in finally
   * when requested, even after the early return.
   */
  static public void checkTable(DbConnection dbSession, boolean closeConnection) {
    try {
      tableChecked = SqlDbQueries.tableExists(tableName, dbSession, false);
    } catch (Throwable e) {
      return;
    } finally {
      if (closeConnection) dbSession.close();
    }
  }

  public ProductLossForStore() {
    initColumns(new FieldStruct());
  }
  
  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("TowId", model);
    defineInteger("IdxRodzStrat", model);
    defineInteger("SklepId", model);
    defineNumber("NormaStrat", model);
    markAllSaved();
  }
  
  @Override
  public Object clone() {
    ProductLossForStore newObject = new ProductLossForStore();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
