/*
 * Maps rows of SklepRegulaPar, whose column set varies between databases. detectOptionalColumns
 * checks whether the table exists and which of eight optional columns it has, storing each answer
 * in a static flag. defineFields then adds only the fields whose flag is set, so detection must
 * run before records are built. Every record has the same six fixed fields, starting with SklepId,
 * SklepParId and SklepRegulaId.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Rekord dla tabeli SklepRegulaPar.
 */
public class SklepRegulaParRecord extends ParamBase 
                                  implements Cloneable {
    /**
     * When detection finds no table, no column is checked and the flags below keep their previous
     * values.
     */
    private static boolean sklepRegulaParExists = false;
    private static boolean hasKolejnosc = false;
    private static boolean hasTypReguly = false;
    private static boolean hasOpcja = false;
    private static boolean hasKontoId = false;
    private static boolean hasSklepKontoId = false;
    private static boolean hasOpcja2 = false;
    private static boolean hasWartosc2 = false;
    private static boolean hasWartosc3 = false;
    private static String[] fieldNames = new String[]{
        "SklepId", "SklepParId", "SklepRegulaId", "Kolejnosc"
    };
    private String[] keys = new String[]{
    };
    private String tableName = "SklepRegulaPar";
    
    /**
     * Each column flag becomes true when its lowercase name is in the column list and is never
     * cleared, so a second call can add columns but not remove them. Any failure is printed and
     * swallowed. When closeConnAfterIQ is set, the connection is closed at the end.
     */
    public static void detectOptionalColumns( DbConnection conn, 
                                              boolean closeConnAfterIQ ) {

        try {
            sklepRegulaParExists = SqlDbQueries.tableExists(
                "SklepRegulaPar", conn, false );    
            if( sklepRegulaParExists ) {                

                HashSet columns = SqlDbQueries.getColumnNames(conn, "SklepRegulaPar", false);
                if( columns.contains("kolejnosc" )) {
                    hasKolejnosc = true;
                };
                if( columns.contains("typreguly")) {
                    hasTypReguly = true;
                }
                if( columns.contains("opcja")) {
                    hasOpcja = true;
                };
                if( columns.contains("kontoid")) {
                    hasKontoId = true;
                };
                if( columns.contains("sklepkontoid")) {
                    hasSklepKontoId = true;
                };
                if( columns.contains("opcja2")) {
                    hasOpcja2 = true;
                };
                if( columns.contains("wartosc2")) {
                    hasWartosc2 = true;
                };
                if( columns.contains("wartosc3")) {
                    hasWartosc3 = true;
                };
                
            };
        } catch( Throwable t ) {            
            t.printStackTrace();
        } finally {
            if( closeConnAfterIQ ) {
                conn.close();
            };
        };
        
    }

  public SklepRegulaParRecord() {
    defineFields(new FieldStruct());
  }
    
  /**
   * Defines the six fixed fields from a_fillBy, then one field per detected optional column,
   * Kolejnosc first. If detection never ran, the record has only the six fixed fields.
   */
  private void defineFields(FieldAccessor a_fillBy){
    params = new HashMap();

    defineInteger("SklepId", a_fillBy);
    defineInteger("SklepParId", a_fillBy);
    defineInteger("SklepRegulaId", a_fillBy);
    defineInteger("CentrRegulaId", a_fillBy);
    defineNumber("Wartosc", a_fillBy);
    defineString("Tekst", a_fillBy);
    if( hasKolejnosc ) {
        defineInteger("Kolejnosc", a_fillBy );
    };
    if( hasTypReguly ) {
        defineInteger( "TypReguly", a_fillBy, true );
    };
    if( hasOpcja ) {
        defineInteger("Opcja", a_fillBy, true );
    };
    if( hasKontoId ) {
        defineInteger("KontoId", a_fillBy, true );
    };
    if( hasSklepKontoId ) {
        defineInteger("SklepKontoId", a_fillBy, true );
    };
    if( hasOpcja2 ) {
        defineInteger("Opcja2", a_fillBy, true );
    };
    if( hasWartosc2 ) {
        defineNumber("Wartosc2", a_fillBy, true );
    };
    if( hasWartosc3 ) {
        defineNumber("Wartosc3", a_fillBy, true );
    };
    // As in the other records, every field is marked changed last, so a filled record writes all.
    super.markAllSaved();
  }

  /**
   * The new record gets the field set of the current flags before copyInto fills it with this
   * record's fields.
   */
  public Object clone() {
      SklepRegulaParRecord w = new SklepRegulaParRecord();     
      super.copyInto( w.params );
      return (Object)w;
  }
  
}
