/*
 * Maps rows of SklepRegulaPozDok with eight fields, and keeps in a static flag whether the table
 * exists.
 */
package unnamed;

import java.util.HashMap;

/**
 * Rekord dla tabeli SklepRegulaPozDok.
 */
public class SklepRegulaPozDokRecord extends ParamBase 
                                     implements Cloneable {
  private static boolean tableExists = false;
  private String[] fieldNames = new String[]{
    "SklepId", "SklepDokId", "Kolejnosc", "SklepRegulaId", "Typ"
  };
  private String[] keys = new String[]{
  };
  private String tableName = "SklepRegulaPozDok";
    
  public static void detectTable( DbConnection conn, 
                                  boolean closeConnAfterIQ ) throws DataException {

      // Overwrites the flag on every call; closeConnAfterIQ goes to tableExists.
      tableExists = SqlDbQueries.tableExists(
          "SklepRegulaPozDok", conn, closeConnAfterIQ );    

  }

  public SklepRegulaPozDokRecord() {
    defineFields(new FieldStruct());
  }
    
  /**
   * Defines three more fields than fieldNames lists (CentrRegulaId, Wartosc and Tekst) and ends
   * with resetAll.
   */
  private void defineFields(FieldAccessor a_fillBy){
    this.params = new HashMap();

    defineInteger("SklepId", a_fillBy);
    defineInteger("SklepDokId", a_fillBy);
    defineInteger("Kolejnosc", a_fillBy );
    defineInteger("SklepRegulaId", a_fillBy);
    defineInteger("Typ", a_fillBy);
    defineInteger("CentrRegulaId", a_fillBy);
    defineNumber("Wartosc", a_fillBy);
    defineString("Tekst", a_fillBy);

    super.resetAll(); 
  }

  /**
   * Copies this record's fields into a freshly defined record with copyInto.
   */
  public Object clone() {
      SklepRegulaPozDokRecord z = new SklepRegulaPozDokRecord();     
      super.copyInto(z.params);
      return (Object)z;
  }
  
}
