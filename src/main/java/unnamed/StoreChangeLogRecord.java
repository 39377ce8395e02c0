/*
 * Holds one change-log row as ParamBase fields defined on an empty FieldStruct; SesjaId, Akcja and
 * Tabela use the three-argument define with false.
 */
package unnamed;

import java.util.HashMap;

public class StoreChangeLogRecord extends ParamBase implements Cloneable {
   private String[] keyColumns = new String[]{"ZmId"};
   private String tableName = "Zmiana";

   public StoreChangeLogRecord() {
      FieldStruct f = new FieldStruct();
      this.defineColumns(f);
   }

   private void defineColumns(FieldAccessor q) {
      this.params = new HashMap<>();
      this.defineInteger("ZmId", q);
      this.defineInteger("SesjaId", q, false);
      this.defineDate("Czas", q);
      this.defineInteger("Akcja", q, false);
      this.defineInteger("Tabela", q, false);
      this.defineString("Tekst", q);
      this.defineInteger("SklepId", q);
      this.defineInteger("TabId", q);
      super.markAllSaved();
   }

   /**
    * Builds a fresh record, which gets its own field map from defineColumns, then has copyInto
    * fill it from this one.
    */
   @Override
   public Object clone() {
      StoreChangeLogRecord dst = new StoreChangeLogRecord();
      super.copyInto(dst.params);
      return dst;
   }
}
