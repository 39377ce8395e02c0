/*
 * A row transformer that produces the five NrRejKarta-related columns KontrId, NrFormat, KartaId,
 * NrWpisany and KontoId. Numeric cells are normalised to integers and text cells to strings. The
 * output schema from mapColumns and the array from transform share positions 0–4.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RegNumberCardColumns implements RowTransformer
  {
  //---------------------------------------------------------------------------
  @Override
  public Row mapColumns( Row columns )
    {
    // The indexes given here must match the positions that transform writes into newRow.
    Row newColumns = DataUtils.newBuilder();
    newColumns.addColumn( "KontrId", 0, DataType4.INTEGER );
    newColumns.addColumn( "NrFormat", 1, DataType4.STRING );
    newColumns.addColumn( "KartaId", 2, DataType4.INTEGER );
    newColumns.addColumn( "NrWpisany", 3, DataType4.STRING );
    newColumns.addColumn( "KontoId", 4, DataType4.INTEGER );
    return newColumns;
    }
  //---------------------------------------------------------------------------
  @Override
  public Object[] transform( Row columns, Object[] row )
    {
    Object[] newRow = new Object[5];

    // Each source cell is turned into text and then into a number. A null cell therefore fails at
    // toString.
    newRow[0] = TNumbersFactory.createNumber( row[columns.getColumn( "kontrid").getIndex()].toString() ).asInteger();
    newRow[1] = row[columns.getColumn( "nrformat").getIndex()].toString(); 
    newRow[2] = TNumbersFactory.createNumber( row[columns.getColumn( "kartaid").getIndex()].toString() ).asInteger();
    newRow[3] = row[columns.getColumn( "nrwpisany").getIndex()].toString();
    newRow[4] = TNumbersFactory.createNumber( row[columns.getColumn( "KontoId").getIndex()].toString() ).asInteger();

    return newRow;
    }
  //---------------------------------------------------------------------------
  }
