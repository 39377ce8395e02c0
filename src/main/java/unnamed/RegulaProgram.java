/*
 * Represents one RegulaProg row, keyed by RegulaId and Kolejnosc, holding ProgOd, ProgDo, Wartosc1
 * and Wartosc2 in the inherited params map. findByRegulaId returns the rows of one rule in
 * Kolejnosc order. The default constructor gives a blank object, and clone copies its fields into
 * a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class RegulaProgram
extends ParamBase implements Cloneable {


 private static boolean tableChecked=false;


 private String[] keyColumns={"RegulaId", "Kolejnosc"};
 private String[] dataColumns={};
 private String tableName="RegulaProg";

 /**
  * Returns an open view ordered by Kolejnosc; the caller must consume it and close it.
  */
 public static RefreshableView findByRegulaId(DbConnection connection,int regulaId, boolean closeAfter) throws SqlParseException {
   String queryString = "select * from RegulaProg where RegulaId= :dRegulaId order by Kolejnosc";
   ArrayList params = SqlDbQueries.newParamList();
   params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
   return SqlDbQueries.openRowIterator(connection, queryString, params, null,closeAfter);
 }
 public RegulaProgram() {
   fillFromRow(new FieldStruct());
 }



 /**
  * Replaces the map and defines the six columns before marking them saved. The extra true argument
  * goes to ProgDo, Wartosc1 and Wartosc2 but not to ProgOd.
  */
 private void fillFromRow(FieldAccessor executor) {
   params=new HashMap();
   defineInteger("RegulaId", executor);
   defineInteger("Kolejnosc", executor);
   defineNumber("ProgOd", executor);
   defineNumber("ProgDo", executor,true);
   defineNumber("Wartosc1", executor,true);
   defineNumber("Wartosc2", executor,true);
   super.markAllSaved();
 }
 
 
 @Override
 public Object clone() {
	  RegulaProgram copy=new RegulaProgram();
	  super.copyInto(copy.params);
	  return copy;
	}  

}
