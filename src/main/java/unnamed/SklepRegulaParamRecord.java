/*
 * Maps rows of SklepRegulaParam with five fields, and keeps in a static flag whether the table
 * exists.
 */
package unnamed;

import java.util.HashMap;

/**
 * Rekord dla tabeli SklepRegulaParam.
 */
public class SklepRegulaParamRecord extends ParamBase 
                                       implements Cloneable {
    private static boolean tableExists = false;
    private String[] fieldNames = new String[]{
        "SklepId", "SklepRegulaId", "Znaczenie"
    };
    private String[] keys = new String[]{
    };
    private String tableName = "SklepRegulaParam";
    
    public static void detectTable( DbConnection conn, 
                                    boolean closeConnAfterIQ ) throws DataException {

        // Overwrites the flag on every call and forwards closeConnAfterIQ to tableExists.
        tableExists = SqlDbQueries.tableExists( "SklepRegulaParam", conn, closeConnAfterIQ );    

    }

  public SklepRegulaParamRecord() {
    defineFields(new FieldStruct());
  }
    
  /**
   * Defines the five fields from a_fillBy, Param2 with an extra true argument, and ends with
   * resetAll rather than the markAllSaved used by the SklepRegulaPar records.
   */
  private void defineFields(FieldAccessor a_fillBy){
    this.params = new HashMap();

    defineInteger("SklepId", a_fillBy);
    defineInteger("SklepRegulaId", a_fillBy);
    defineInteger("Znaczenie", a_fillBy);
    defineInteger("Param1", a_fillBy);
    defineString("Param2", a_fillBy, true);

    super.resetAll(); 
  }

  public Object clone() {
      SklepRegulaParamRecord y = new SklepRegulaParamRecord();     
      super.copyInto(y.params);
      return (Object)y;
  }
  
}
