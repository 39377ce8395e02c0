/*
 * Turns one source row of a rule into a 30-slot array laid out by mapColumns, copying scalar
 * columns and attaching nested tables read from related tables. transform converts scalar values
 * through TNumbersFactory or plain casts. It then uses the stored connection to load codes or
 * products, parameters, programs and asort links into StructValue lists. Each list is read through
 * a single cursor variable that the finally blocks close. The supportLevel given at construction
 * sets the version marker, and the static table flags of RegulaKod and RegulaAsort decide whether
 * those lists are queried at all.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RegulaRecordMapper implements RowTransformer {

    /**
     * Every query in transform uses this connection and passes false, so the mapper never closes
     * it.
     */
    DbConnection connection = null;

    SupportLevel supportLevel = null;

    UdrIdFactory defaults = UdrIdFactoryProvider.create();

    /**
     * Both arguments are kept for transform, so the connection must stay open for as long as rows
     * are being transformed.
     */
    public RegulaRecordMapper(DbConnection connection, SupportLevel supportLevel) {
        this.connection = connection;
        this.supportLevel = supportLevel;
    }


    @Override
    public Row mapColumns(Row row) {
        // Each position here is the slot that transform fills, so adding or moving a column means
        // changing both methods together, along with the array size of 30.
        Row result = DataUtils.newBuilder();

        result.addColumn("RegulaId",    0, DataType4.INTEGER);
        result.addColumn("Nazwa",       1, DataType4.STRING);
        result.addColumn("Typ",         2, DataType4.INTEGER);
        result.addColumn("TypKarty",    3, DataType4.INTEGER);
        result.addColumn("DataCzasOd",  4, DataType4.DATE);
        result.addColumn("DataCzasDo",  5, DataType4.DATE);
        result.addColumn("Priorytet",   6, DataType4.INTEGER);
        result.addColumn("Number1",     7, DataType4.BIGDECIMAL);
        result.addColumn("Number2",     8, DataType4.BIGDECIMAL);
        result.addColumn("Number3",     9, DataType4.BIGDECIMAL);
        result.addColumn("Number4",     10, DataType4.BIGDECIMAL);
        result.addColumn("Int1",        11, DataType4.INTEGER);
        result.addColumn("Int2",        12, DataType4.INTEGER);
        result.addColumn("Int3",        13, DataType4.INTEGER);
        result.addColumn("Int4",        14, DataType4.INTEGER);
        result.addColumn("Str1",        15, DataType4.STRING);
        result.addColumn("Str2",        16, DataType4.STRING);
        result.addColumn("Zmiana",      17, DataType4.DATE);
        result.addColumn("Aktywny",     18, DataType4.INTEGER);
        result.addColumn("RegulaTowar", 19, DataType4.TABLE);
        result.addColumn("RegulaParam", 20, DataType4.TABLE);
        result.addColumn("RegulaSklepAktywny", 21, DataType4.INTEGER);
        result.addColumn("CentrRegulaId",      22, DataType4.INTEGER);
        result.addColumn("RegulaProg",         23, DataType4.TABLE);
        result.addColumn("Utworzono",          24, DataType4.DATE);
        result.addColumn("Usunieto",           25, DataType4.DATE);
        result.addColumn("RegulaAsort",        26, DataType4.TABLE);
        result.addColumn("WersjaBazy_7_4_121", 27, DataType4.INTEGER);
        result.addColumn("RegulaAsortProg",    28, DataType4.TABLE);
        result.addColumn("RegulaKod",          29, DataType4.TABLE);

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object[] transform(Row row, Object[] values) throws DataException {
        // RegulaId has no null check, so the value must be present; converting through toString
        // lets either a numeric or a text value be parsed.
        int regulaId = TNumbersFactory.createNumber(values[ row.getColumn("RegulaId").getIndex() ].toString()).asInt();
        // Scalar slots default to null, while every nested-table slot is always assigned a
        // StructValue list, possibly empty.
        Object[] result = new Object[30];
        result[0] = TNumbersFactory.createNumber(values[ row.getColumn("RegulaId").getIndex() ].toString()).asInt();

        // Every other scalar column is optional, and a missing column or a null value leaves its
        // slot null.
        if (row.getColumn("Nazwa") != null && values[ row.getColumn("Nazwa").getIndex() ]  != null) {
            result[1] = (String)values[ row.getColumn("Nazwa").getIndex() ];
        }

        // A value of -1 marks a missing Typ and matches none of the asort cases below.
        int typ = -1;
        if (row.getColumn("Typ") != null && values[ row.getColumn("Typ").getIndex() ]  != null) {
            typ = TNumbersFactory.createNumber(values[ row.getColumn("Typ").getIndex() ].toString()).asInt();
            result[2] = typ;
        }
        if (row.getColumn("TypKarty") != null && values[ row.getColumn("TypKarty").getIndex() ] != null) {
            result[3] = TNumbersFactory.createNumber(values[ row.getColumn("TypKarty").getIndex() ].toString()).asInt();
        }
        // Date columns are cast rather than converted, so the source must already supply
        // java.sql.Date values.
        if (row.getColumn("DataCzasOd") != null && values[ row.getColumn("DataCzasOd").getIndex() ] != null) {
            result[4] = (java.sql.Date)values[ row.getColumn("DataCzasOd").getIndex() ];
        }
        if (row.getColumn("DataCzasDo") != null && values[ row.getColumn("DataCzasDo").getIndex() ] != null) {
            result[5] = (java.sql.Date)values[ row.getColumn("DataCzasDo").getIndex() ];
        }
        if (row.getColumn("Priorytet") != null && values[ row.getColumn("Priorytet").getIndex() ] != null) {
            result[6] = TNumbersFactory.createNumber(values[ row.getColumn("Priorytet").getIndex() ].toString()).asInt();
        }
        if (row.getColumn("Number1") != null && values[ row.getColumn("Number1").getIndex() ] != null) {
            result[7] = TNumbersFactory.createNumber(values[ row.getColumn("Number1").getIndex() ].toString()).asBigDecimal();
        }
        if (row.getColumn("Number2") != null && values[ row.getColumn("Number2").getIndex() ] != null) {
            result[8] = TNumbersFactory.createNumber(values[ row.getColumn("Number2").getIndex() ].toString()).asBigDecimal();
        }
        if (row.getColumn("Number3") != null && values[ row.getColumn("Number3").getIndex() ] != null) {
            result[9] = TNumbersFactory.createNumber(values[ row.getColumn("Number3").getIndex() ].toString()).asBigDecimal();
        }
        if (row.getColumn("Number4") != null && values[ row.getColumn("Number4").getIndex() ] != null) {
            result[10] = TNumbersFactory.createNumber(values[ row.getColumn("Number4").getIndex() ].toString()).asBigDecimal();
        }
        if (row.getColumn("Int1") != null && values[ row.getColumn("Int1").getIndex() ] != null) {
            result[11] = TNumbersFactory.createNumber(values[ row.getColumn("Int1").getIndex() ].toString()).asInt();
        }
        if (row.getColumn("Int2") != null && values[ row.getColumn("Int2").getIndex() ] != null) {
            result[12] = TNumbersFactory.createNumber(values[ row.getColumn("Int2").getIndex() ].toString()).asInt();
        }
        if (row.getColumn("Int3") != null && values[ row.getColumn("Int3").getIndex() ] != null) {
            result[13] = TNumbersFactory.createNumber(values[ row.getColumn("Int3").getIndex() ].toString()).asInt();
        }
        if (row.getColumn("Int4") != null && values[ row.getColumn("Int4").getIndex() ] != null) {
            result[14] = TNumbersFactory.createNumber(values[ row.getColumn("Int4").getIndex() ].toString()).asInt();
        }
        if (row.getColumn("Str1") != null && values[ row.getColumn("Str1").getIndex() ] != null) {
            result[15] = (String)values[ row.getColumn("Str1").getIndex() ];
        }
        if (row.getColumn("Str2") != null && values[ row.getColumn("Str2").getIndex() ] != null) {
            result[16] = (String)values[ row.getColumn("Str2").getIndex() ];
        }
        if (row.getColumn("Zmiana") != null && values[ row.getColumn("Zmiana").getIndex() ] != null) {
            result[17] = (java.sql.Date)values[ row.getColumn("Zmiana").getIndex() ];
        }

        // Aktywny defaults to 0 and, unlike the optional columns, is always written.
        int aktywny = 0;
        String aktywnyColumn = "Aktywny";
        if (row.getColumn(aktywnyColumn) != null && values[ row.getColumn(aktywnyColumn).getIndex() ] != null) {
            aktywny = TNumbersFactory.createNumber(values[ row.getColumn(aktywnyColumn).getIndex() ].toString()).asInt();
        }
        result[18] = aktywny;

        // RegulaSklepAktywny falls back to Aktywny, so with Aktywny 1 and no shop column the rule
        // counts as active in both.
        int sklepAktywny = aktywny;
        String sklepAktywnyColumn = "RegulaSklepAktywny";
        if (row.getColumn(sklepAktywnyColumn) != null && values[ row.getColumn(sklepAktywnyColumn).getIndex() ] != null) {
            sklepAktywny = TNumbersFactory.createNumber(values[ row.getColumn(sklepAktywnyColumn).getIndex() ].toString()).asInt();
        }
        result[21] = sklepAktywny;

        // Both lists are created before the activity check, so inactive rules still get empty
        // lists in slots 19 and 29.
        StructValue productStructs = new StructValue(DataType4.STRUCT);
        StructValue kodStructs = new StructValue(DataType4.STRUCT);
        RefreshableView cursor = null;
        // Codes or products are loaded only when both flags are 1; Aktywny 1 with
        // RegulaSklepAktywny 0 leaves both lists empty. Standard rule types read codes and all
        // others read products, so at most one of the two lists is filled.
        if (aktywny == 1 && sklepAktywny == 1) {
            try {
                if (Rule.isStandardRuleType(typ)) {
                    // When the RegulaKod table is absent, codes are skipped rather than failing.
                    if (RegulaKod.isTableExists()) {
                        cursor = RegulaKod.selectByRegulaId(connection, regulaId, false);
                        while (cursor.next()) {
                            kodStructs.add(cursor.getModel());
                        }
                    }
                } else {
                    // Each cursor row model is added to the list unchanged.
                    cursor = RegulaProduct.findWithProductCode(connection, regulaId, false);
                    while (cursor.next()) {
                        productStructs.add(cursor.getModel());
                    }
                }
            } catch (SqlParseException ex) {
                throw new DataException(ex.getMessage(), ex);
            } finally {
                // The cursor is closed in finally, so this also runs after a parse error
                // part-way through reading.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        result[19] = productStructs;
        result[29] = kodStructs;

        // Parameters are loaded for every rule, active or not, and a parse error aborts the whole
        // row as a DataException.
        StructValue paramStructs = new StructValue(DataType4.STRUCT);
        try {
            cursor = RegulaParam.selectByRegulaId(connection, regulaId, false);
            while (cursor.next()) {
                paramStructs.add(cursor.getModel());
            }
        } catch (SqlParseException ex) {
            throw new DataException(ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result[20] = paramStructs;

        // As in CentrRegulaMapper, CentrRegulaId is copied only when present.
        if (row.getColumn("CentrRegulaId") != null && values[ row.getColumn("CentrRegulaId").getIndex() ] != null) {
            result[22] = TNumbersFactory.createNumber(values[ row.getColumn("CentrRegulaId").getIndex() ].toString()).asInt();
        }

        // Unlike the lists above, a parse error here is swallowed, which leaves slot 23 with
        // whatever rows were read before it, possibly none.
        StructValue programStructs = new StructValue(DataType4.STRUCT);
        try {
            cursor = RegulaProgram.findByRegulaId(connection, regulaId, false);
            while (cursor.next()) {
                programStructs.add(cursor.getModel());
            }
        } catch (SqlParseException ex) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result[23] = programStructs;

        if (row.getColumn("Utworzono") != null && values[ row.getColumn("Utworzono").getIndex() ] != null) {
            result[24] = (java.sql.Date)values[ row.getColumn("Utworzono").getIndex() ];
        }
        if (row.getColumn("Usunieto") != null && values[ row.getColumn("Usunieto").getIndex() ] != null) {
            result[25] = (java.sql.Date)values[ row.getColumn("Usunieto").getIndex() ];
        }

        // znacznik WersjaBazy_7_4_121 zależny od poziomu wsparcia
        int supportValue = 0;
        // SUPPORT gives 1, NO_SUPPORT_DOWGRADE_119 gives 2, and any other level leaves 0.
        switch (supportLevel) {
            case SUPPORT : {
                supportValue = 1;
                break;
            }
            case NO_SUPPORT_DOWGRADE_119 : {
                supportValue = 2;
                break;
            }
            default: {
                break;
            }
        }
        result[27] = supportValue;

        /*
         * RegulaAsort
         */
        StructValue asortZero = new StructValue(DataType4.STRUCT);
        StructValue asortTwo = new StructValue(DataType4.STRUCT);
        // Until RegulaAsort.refreshTableExists has set the flag, both asort slots stay empty even
        // for matching types.
        if (RegulaAsort.getTableExists()) {
            // Only the listed rule types read asort links; any other typ, including -1, leaves
            // both lists empty.
            switch (typ) {
                case 11 :
                case 1010 :
                case 1110 :
                case 1111 :
                case 1120 :
                case 1121 :
                case 1030 :
                case 1500 :
                case 1501 :
                case 1020 : {
                    try {
                        // Meanings 0 and 2 are fetched in one query and split by Znaczenie below,
                        // and the query's filter keeps out any other value.
                        cursor = RegulaAsort.selectByRegulaAndMeaning(connection, regulaId, 0, 2, false);
                        while (cursor.next()) {
                            FieldAccessor record = cursor.getModel();
                            FieldStruct fieldStruct = new FieldStruct();
                            // Each link is reduced to its AsId, stored as ExternalAsId, and the
                            // asort name from the query's subselect.
                            fieldStruct.setBigDecimal("ExternalAsId", record.getBigDecimal("asid"));
                            fieldStruct.setString("Nazwa", record.getString("nazwaasort"));
                            switch (record.getInteger("Znaczenie")) {
                                case 0: {
                                    asortZero.add(fieldStruct);
                                    break;
                                 }
                                case 2: {
                                    asortTwo.add(fieldStruct);
                                    break;
                                 }
                            }
                        }
                    } catch (SqlParseException ex) {
                        throw new DataException(ex.getMessage(), ex);
                    } finally {
                        if (cursor != null) { cursor.close(); }
                    }
                    break;
                }
            }
        }
        // Meaning 0 goes to slot 26 and meaning 2 to slot 28, matching RegulaAsort and
        // RegulaAsortProg in mapColumns.
        result[26] = asortZero;
        result[28] = asortTwo;

        return result;
    }
    
}
