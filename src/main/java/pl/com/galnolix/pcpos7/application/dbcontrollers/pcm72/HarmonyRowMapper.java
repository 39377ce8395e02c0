/*
 * Merges consecutive raw schedule rows that share a HarmId into one record. startsNewGroup finds
 * the boundary between two rows, and collectGroup turns each group into a 13-element array laid
 * out as mapColumns declares. Header columns come from the first row of the group, while every row
 * of the group adds one price struct to the HarmCeny table. IsPromotion is derived from HarmTyp,
 * and identifiers are created through the UdrIdFactory passed to the constructor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

class HarmonyRowMapper implements GroupingTransformer {

    /**
     * Creates the identifier values for HarmId, TowId and CentrHarmId, and the empty identifier
     * used for PolId.
     */
    UdrIdFactory valueFactory;

    HarmonyRowMapper(UdrIdFactory valueFactory) {
        this.valueFactory = valueFactory;
    }

    @Override
    public Row mapColumns(Row aColInfo) {
        // zdefiniuj format wynikowego zestawu danych
        Row newStruct = DataUtils.newBuilder();
        // The column indexes 0 to 12 declared here must match the positions collectGroup writes
        // into its result array.
        newStruct.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));        // ID harmonogramu
        newStruct.putColumn("HarmTyp", new ColumnDescriptor4(1, DataType4.INTEGER));        // typ harmonogramu
        newStruct.putColumn("Nazwa", new ColumnDescriptor4(2, DataType4.STRING));           // nazwa harmonogramu
        newStruct.putColumn("Opcje", new ColumnDescriptor4(3, DataType4.STRING));           // opcje harmonogramu
        newStruct.putColumn("Aktywny", new ColumnDescriptor4(4, DataType4.INTEGER));        // czy jest aktywny
        newStruct.putColumn("Uwzgledniony", new ColumnDescriptor4(5, DataType4.INTEGER));   // czy uwzgledniony
        newStruct.putColumn("Zmiana", new ColumnDescriptor4(6, DataType4.DATE));            // ostatnia zmiana
        newStruct.putColumn("PolId", new ColumnDescriptor4(7, DataType4.IDENTIFIER));       // zawsze pusty identyfikator
        newStruct.putColumn("CentrHarmId", new ColumnDescriptor4(8, DataType4.INTEGER));    // id harmonogramu centralnego
        newStruct.putColumn("WaznyOd", new ColumnDescriptor4(9, DataType4.DATE));
        newStruct.putColumn("WaznyDo", new ColumnDescriptor4(10, DataType4.DATE));
        // HarmCeny - grupa opisujaca ceny towarow
        newStruct.putColumn("HarmCeny", new ColumnDescriptor4(11, DataType4.TABLE));
        // dodatkowe informacje
        newStruct.putColumn("IsPromotion", new ColumnDescriptor4(12, DataType4.INTEGER));   // czy dany harmonogram jest promocyjny

        return newStruct;
    }

    @Override
    public Object[] collectGroup(Row incolStruct, ArrayList items) throws DataException {
        // Each lov index corresponds to the column that mapColumns declares at the same position.
        Object[] lov = new Object[13]; // 13 głównych kolumn

        INumber intValue = TNumbersFactory.ZERO;

        // The first row of the group supplies every header value, because all rows of one group
        // share their HarmId.
        Value2 vHarmId = valueFactory.intId(DataUtils.toInt(((Object[]) items.get(0))[incolStruct.getColumn("HarmId").getIndex()]));
        // HarmTyp and the flag columns go through toString and INumber, so the row may hold any
        // numeric object that prints as a number.
        INumber intHarmTyp = TNumbersFactory.createNumber( ((Object[]) items.get(0))[incolStruct.getColumn("HarmTyp").getIndex()].toString() );

        lov[0] = vHarmId;
        lov[1] = intHarmTyp.asInteger();
        lov[2] = (String) ((Object[]) items.get(0))[incolStruct.getColumn("Nazwa").getIndex()];
        lov[3] = (String) ((Object[]) items.get(0))[incolStruct.getColumn("Opcje").getIndex()];
        lov[4] = TNumbersFactory.createNumber( ((Object[]) items.get(0))[incolStruct.getColumn("Aktywny").getIndex()].toString() ).asInteger();
        lov[5] = TNumbersFactory.createNumber( ((Object[]) items.get(0))[incolStruct.getColumn("Uwzgledniony").getIndex()].toString() ).asInteger();
        // Each date is copied into a new java.util.Date from its milliseconds, so the record does
        // not share the row's date instances.
        lov[6] = new Date(((java.util.Date) ((Object[]) items.get(0))[incolStruct.getColumn("Zmiana").getIndex()]).getTime());
        lov[7] = valueFactory.nullId();
        // A null CentrHarmId becomes the empty identifier instead of an integer identifier.
        if( ((Object[]) items.get(0))[incolStruct.getColumn("CentrHarmId").getIndex()] !=  null ){
            lov[8] = valueFactory.intId(DataUtils.toInt(((Object[]) items.get(0))[incolStruct.getColumn("CentrHarmId").getIndex()]));
        }else{
            lov[8] = valueFactory.nullId();
        }
        lov[9] = new Date(((java.util.Date) ((Object[]) items.get(0))[incolStruct.getColumn("WaznyOd").getIndex()]).getTime());
        lov[10] = new java.util.Date(((java.util.Date) ((Object[]) items.get(0))[incolStruct.getColumn("WaznyDo").getIndex()]).getTime());

        // scal teraz wszystkie towary co do nich przypisano ceny
        StructValue vStContent = new StructValue(DataType4.STRUCT);        
        // Builds one price struct per row of the group. For example, a group of 4 rows for
        // schedule 12 yields 4 structs, each carrying HarmId 12 and its own TowId.
        for (int i = 0; i < items.size(); i++) {

            FieldStruct sPrice = new FieldStruct();
            sPrice.setIdentifier("HarmId", vHarmId);
            sPrice.setIdentifier("TowId", valueFactory.intId(DataUtils.toInt( ((Object[]) items.get(i))[incolStruct.getColumn("TowId").getIndex()]) ));

            INumber cenaDetValue = null; // obsluga cen jako INumber
            if (((Object[]) items.get(i))[incolStruct.getColumn("CenaDet").getIndex()] != null) {
                // CenaDet, CenaHurt, CenaDod and CenaNoc are parsed through INumber from their
                // string form before they are stored as BigDecimal.
                cenaDetValue = TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("CenaDet").getIndex()].toString());
            }
            sPrice.setBigDecimal("CenaDet", cenaDetValue.asBigDecimal());

            INumber cenaHurtValue = null; // obsluga cen jako INumber
            if (((Object[]) items.get(i))[incolStruct.getColumn("CenaHurt").getIndex()] != null) {
                cenaHurtValue = TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("CenaHurt").getIndex()].toString());
            }
            sPrice.setBigDecimal("CenaHurt", cenaHurtValue.asBigDecimal());

            INumber cenaDodValue = null; // obsluga cen jako INumber
            if (((Object[]) items.get(i))[incolStruct.getColumn("CenaDod").getIndex()] != null) {
                cenaDodValue = TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("CenaDod").getIndex()].toString());
            }
            sPrice.setBigDecimal("CenaDod", cenaDodValue.asBigDecimal());

            INumber cenaNocValue = null; // obsluga cen jako INumber
            if (((Object[]) items.get(i))[incolStruct.getColumn("CenaNoc").getIndex()] != null) {
                cenaNocValue = TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("CenaNoc").getIndex()].toString());
            }
            sPrice.setBigDecimal("CenaNoc", cenaNocValue.asBigDecimal());

            BigDecimal poCen5 = null;
            // jesli jest wartosc dla ceny to nie usuwaj
            if (((Object[]) items.get(i))[incolStruct.getColumn("Cena5").getIndex()] != null) {
                // Cena5, Cena6 and ProgPromocji are parsed the same way, but a null column is
                // stored as an explicit null BigDecimal.
                sPrice.setBigDecimal("Cena5", TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("Cena5").getIndex()].toString()).asBigDecimal());
            } else
                sPrice.setBigDecimal("Cena5", (BigDecimal)null);

            BigDecimal poCen6 = null;
            // jesli jest wartosc dla ceny to nie usuwaj
            if (((Object[]) items.get(i))[incolStruct.getColumn("Cena6").getIndex()] != null) {
                sPrice.setBigDecimal("Cena6", TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("Cena6").getIndex()].toString()).asBigDecimal());
            } else
                sPrice.setBigDecimal("Cena6", (BigDecimal)null);

            BigDecimal poProgPromocji = null;
            // jesli jest wartosc dla ceny to nie usuwaj
            if (((Object[]) items.get(i))[incolStruct.getColumn("ProgPromocji").getIndex()] != null) {
                sPrice.setBigDecimal("ProgPromocji", TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("ProgPromocji").getIndex()].toString()).asBigDecimal());
            } else
                sPrice.setBigDecimal("ProgPromocji", (BigDecimal)null);

            Integer iCenaOtwarta = null;
            // jesli jest wartosc dla ceny to nie usuwaj
            if (((Object[]) items.get(i))[incolStruct.getColumn("CenaOtwarta").getIndex()] != null) {
                // CenaOtwarta is stored as an Integer, or as an explicit null Integer when the
                // column is null.
                sPrice.setInteger("CenaOtwarta", TNumbersFactory.createNumber(((Object[]) items.get(i))[incolStruct.getColumn("CenaOtwarta").getIndex()].toString()).asInteger());
            } else
                sPrice.setInteger("CenaOtwarta", (Integer)null);

            // Inne defaults to an empty string when the column is null.
            String zInne = "";
            if (((Object[]) items.get(i))[incolStruct.getColumn("Inne").getIndex()] != null) {
                zInne = (String) ((Object[]) items.get(i))[incolStruct.getColumn("Inne").getIndex()];
            }
            sPrice.setString("Inne", zInne);

            vStContent.add(sPrice);
        }
        // The price table fills column 11, HarmCeny.
        lov[11] = vStContent;

        // pole IsPromotion wyznaczane z HarmTyp
        INumber centrBaseCur = TNumbersFactory.createNumber( ((Object[]) items.get(0))[incolStruct.getColumn("HarmTyp").getIndex()].toString() );
        // Worked case: HarmTyp 1 keeps the value 1 for IsPromotion, while HarmTyp 3 is replaced by
        // ZERO and stored as 0.
        if (centrBaseCur.asInt() != 1) { // kazdy typ inny niz 1 daje 0
                centrBaseCur = TNumbersFactory.ZERO;
        }
        lov[12] = centrBaseCur.asInteger();

        return lov;
    }

    /**
     * Returns true when the two rows differ in HarmId, and callers must rely on the value as
     * written.
     */
    @Override
    public boolean startsNewGroup(Row incolStruct, Object[] model1, Object[] model2) {
        // Only the two rows passed in are compared, so rows with the same HarmId join one group
        // only when they arrive next to each other. For example, ids 5, 5, 6 give two groups,
        // while 5, 6, 5 give three.
        ColumnInfo3 ci = incolStruct.getColumn("HarmId");

        // Ids are compared as ints after toInt, so numerically equal values count as the same
        // schedule.
        if ( DataUtils.toInt(model1[ci.getIndex()]) != DataUtils.toInt(model2[ci.getIndex()]) ) {
            return true;
        }
        return false;
    }

}
