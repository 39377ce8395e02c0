/*
 * Maps rows of SklepRegulaParSzczeg with eight fields, and keeps in a static flag whether the
 * table exists, which isTableExists reports.
 */
package unnamed;

import java.util.HashMap;

/**
 * Rekord dla tabeli SklepRegulaParSzczeg.
 */
public class SklepRegulaParSzczegRecord extends ParamBase 
                                        implements Cloneable {
    private static boolean tableExists = false;
    private static String[] fieldNames = new String[]{
        "SklepId", "SklepParId", "SklepRegulaId", "Kolejnosc", "Znaczenie"
    };
    private String[] keys = new String[]{
    };
    private String tableName = "SklepRegulaParSzczeg";
    
    public static boolean isTableExists() {
        return tableExists;
    }
    
    public static void detectTable( DbConnection conn, 
                                    boolean closeConnAfterIQ ) throws DataException {

        // Overwrites the flag on each call, so a later check can turn it back to false.
        // tableExists is given false as its close flag.
        tableExists = SqlDbQueries.tableExists( "SklepRegulaParSzczeg", conn, false );    

    }

  public SklepRegulaParSzczegRecord() {
    defineFields(new FieldStruct());
  }
    
  /**
   * Defines the eight fields from a_fillBy and finishes with markAllSaved.
   */
  private void defineFields(FieldAccessor a_fillBy){
    params = new HashMap();

    defineInteger("SklepId", a_fillBy);
    defineInteger("SklepParId", a_fillBy);
    defineInteger("SklepRegulaId", a_fillBy);
    defineInteger("Kolejnosc", a_fillBy );
    defineInteger("Znaczenie", a_fillBy);
    defineInteger("Param1", a_fillBy);
    defineNumber("Param2", a_fillBy);
    defineString("Param3", a_fillBy);

    super.markAllSaved(); 
  }

  /**
   * Copies this record's fields into a freshly defined record.
   */
  public Object clone() {
      SklepRegulaParSzczegRecord x = new SklepRegulaParSzczegRecord();     
      super.copyInto(x.params);
      return (Object)x;
  }
  
}
