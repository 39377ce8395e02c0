/*
 * Maps a rule-item source row into a fixed seven-column layout. mapColumns declares the names,
 * positions and types, and transform fills values at the same positions by looking each column up
 * by name in the source layout. Numbers are parsed from each value's text through TNumbersFactory.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RuleItemRowMapper implements RowTransformer {
   @Override
   public Row mapColumns(Row srcRow) {
      Row newRow = DataUtils.newBuilder();
      newRow.addColumn("RegulaId", 0, DataType4.INTEGER);
      newRow.addColumn("TowId", 1, DataType4.INTEGER);
      newRow.addColumn("Ilosc", 2, DataType4.BIGDECIMAL);
      newRow.addColumn("Cena", 3, DataType4.BIGDECIMAL);
      newRow.addColumn("Parametr", 4, DataType4.INTEGER);
      newRow.addColumn("Znaczenie", 5, DataType4.INTEGER);
      newRow.addColumn("Kod", 6, DataType4.STRING);
      return newRow;
   }

   @Override
   public Object[] transform(Row row, Object[] columns) {
      // The output indexes must match the positions declared in mapColumns.
      Object[] newCols = new Object[7];
      // RegulaId and TowId are read without null checks, so they must be present and non-null.
      // Their text is parsed, so a stored value 42 becomes "42" and then the int 42.
      newCols[0] = TNumbersFactory.createNumber(columns[row.getColumn("RegulaId").getIndex()].toString()).asInt();
      newCols[1] = TNumbersFactory.createNumber(columns[row.getColumn("TowId").getIndex()].toString()).asInt();
      // Optional columns stay null when the source layout lacks them or the value is null.
      if(row.getColumn("Ilosc") != null && columns[row.getColumn("Ilosc").getIndex()] != null) {
         newCols[2] = TNumbersFactory.createNumber(columns[row.getColumn("Ilosc").getIndex()].toString()).asBigDecimal();
      }

      if(row.getColumn("Cena") != null && columns[row.getColumn("Cena").getIndex()] != null) {
         newCols[3] = TNumbersFactory.createNumber(columns[row.getColumn("Cena").getIndex()].toString()).asBigDecimal();
      }

      if(row.getColumn("Parametr") != null && columns[row.getColumn("Parametr").getIndex()] != null) {
         newCols[4] = TNumbersFactory.createNumber(columns[row.getColumn("Parametr").getIndex()].toString()).asInt();
      }

      if(row.getColumn("Znaczenie") != null && columns[row.getColumn("Znaczenie").getIndex()] != null) {
         newCols[5] = TNumbersFactory.createNumber(columns[row.getColumn("Znaczenie").getIndex()].toString()).asInt();
      }

      // Kod is copied as its string form, without number parsing.
      if(row.getColumn("Kod") != null && columns[row.getColumn("Kod").getIndex()] != null) {
         newCols[6] = columns[row.getColumn("Kod").getIndex()].toString();
      }

      return newCols;
   }
}
