/*
 * Maps a subclass's table columns onto typed TableField objects kept in an ordered map, and builds
 * parameterized INSERT, UPDATE, DELETE and SELECT statements from them. Subclasses register fields
 * with the add*Field methods, read and write values through the get/set helpers, and supply the
 * table name. The build*Sql methods then walk the map in registration order and return the SQL
 * text together with a parameter list whose order matches the :name placeholders. The insert,
 * update, delete and select methods pass those pairs to SqlDbQueries, wrap unexpected failures in
 * SqlParseException, and can close the connection afterwards. Three static helpers print accessor
 * and reader source for a given class to standard output.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Klasa obsługująca pola tabeli bazy danych i budująca dla nich instrukcje
 * SELECT / DELETE / INSERT / UPDATE.
 * <br />
 * <br />
 * W metodach:
 * <code>addDateTimeField, addBooleanField, addNumberField, addIntegerField i addStringField</code>
 * parametr <code>boolean key</code> równy <code>true</code> oznacza pole od razu jako zmienione.
 */
public abstract class AbstractTable {

    /**
     * Keyed by upper-cased column name and holding TableField values. The LinkedHashMap keeps
     * registration order, which fixes the column and parameter order of every generated statement.
     * A later add with the same name replaces the earlier field but keeps its original position.
     */
    protected Map fields = new LinkedHashMap();

        /**
         * Wypisuje na standardowe wyjście kod akcesorów dla pól podanej klasy.
         */
        protected static final void generateAccessors(Class clazz) {
            // Prints accessor source for each declared field. Getter and setter calls are spelled
            // from the field's simple type name, with INumber mapped to Number, e.g. field Qty of
            // type INumber yields getNumber("Qty") and setNumber("Qty", qty).
            Field[] fields2 = clazz.getDeclaredFields();
            String fieldName;
            String fieldType;

            for (Field fld:fields2) {
                fieldName = fld.getName();
                fieldType = fld.getType().getSimpleName();
                String accessorType = fieldType.compareTo("INumber")==0 ? "Number" : fieldType;

                System.out.println("/**");
                System.out.println("* Zwraca warto\u015b\u0107 pola "+fieldName);
                System.out.println("*/");
                System.out.println("public "+fieldType+" get"+fieldName+"()");
                System.out.println("{");
                System.out.println("       return get"+accessorType+"(\""+fieldName+"\");");
                System.out.println("}");
                System.out.println("");
                System.out.println("/**");
                System.out.println("* Ustawia warto\u015b\u0107 pola "+fieldName);
                System.out.println("*/");
                System.out.println("public void set"+fieldName+"("+fieldType+" "+fieldName.toLowerCase()+")");
                System.out.println("{");
                System.out.println("       set"+accessorType+"(\""+fieldName+"\", "+fieldName.toLowerCase()+");");
                System.out.println("}");
                System.out.println("");
                // INumber fields get two more printed methods: an adder that stores the current
                // value plus the argument, and a BigDecimal setter that converts the value through
                // TNumbersFactory.
                if (fieldType.compareTo("INumber")==0){
                    System.out.println("/**");
                    System.out.println("* Dodaje do bie\u017c\u0105cej warto\u015bci pola "+fieldName+" warto\u015b\u0107 value. Czyli wykonuje operacje this = this.add(value)");
                    System.out.println("*/");
                    System.out.println("public void add"+fieldName+"("+fieldType+" value)");
                    System.out.println("{");
                    System.out.println("       setNumber(\""+fieldName+"\", getNumber(\""+fieldName+"\").add(value));");
                    System.out.println("}");
                    System.out.println("");
                    System.out.println("/**");
                    System.out.println("* Ustawia warto\u015b\u0107 pola "+fieldName);
                    System.out.println("*/");
                    System.out.println("public void set"+fieldName+"(BigDecimal "+fieldName.toLowerCase()+")");
                    System.out.println("{");
                    System.out.println("       setNumber(\""+fieldName+"\", TNumbersFactory.createNumber("+fieldName.toLowerCase()+"));");
                    System.out.println("}");
                    System.out.println("");
                }
            }
        }

        /**
         * Wypisuje na standardowe wyjście kod metody next() czytającej pola podanej klasy.
         */
        protected static final void generateReadNext(Class clazz) {

            // Uses the same declared-field order as generateAccessors; the printed next() copies
            // each non-null column of the current row into the matching setter.
            Field fields[] = clazz.getDeclaredFields();

            System.out.println("    private UdrClosableIterator rs = null;");
            System.out.println("");
            System.out.println("    public boolean next() throws UdrException");
            System.out.println("    {");
            System.out.println("        boolean ret = false;");
            System.out.println("        try");
            System.out.println("        {");
            System.out.println("            if ((rs != null) && rs.next())");
            System.out.println("            {");
            System.out.println("                ret = true;");
            System.out.println("                UdrStruct row = rs.getCurrentValue();");
            System.out.println("");

            // Each column name goes to the row getters exactly as declared, while the printed
            // local variable uses its lower-cased form.
            for (Field field : fields) {
                String fieldName = field.getName();
                String fieldNameLow = fieldName.toLowerCase();
                String fieldType = field.getType().getSimpleName();
                // Only IDateTime, String, Integer and INumber fields produce reader lines; a field
                // of any other type yields just the blank line printed after this chain.
                if (fieldType.equals("IDateTime")) {
                    System.out.println("                Date " + fieldNameLow + " = row.getFieldDateValue(\"" + fieldName + "\");");
                    System.out.println("                if (" + fieldNameLow + " != null)");
                    System.out.println("                    set" + fieldName + "(TDateTimeFactory.createDateTime(" + fieldNameLow + "));");
                } else if (fieldType.equals("String")) {
                    System.out.println("                String " + fieldNameLow + " = row.getFieldStringValue(\"" + fieldName + "\");");
                    System.out.println("                if (" + fieldNameLow + " != null)");
                    System.out.println("                    set" + fieldName + "(" + fieldNameLow + ");");
                } else if (fieldType.equals("Integer")) {
                    System.out.println("                Integer " + fieldNameLow + " = row.getFieldIntegerValue(\"" + fieldName + "\");");
                    System.out.println("                if (" + fieldNameLow + " != null)");
                    System.out.println("                    set" + fieldName + "(" + fieldNameLow + ");");
                } else if (fieldType.equals("INumber")) {
                    // INumber columns are read as BigDecimal, so the printed code calls the
                    // BigDecimal setter that generateAccessors prints for INumber fields.
                    System.out.println("                BigDecimal " + fieldNameLow + " = row.getFieldBigDecimalValue(\"" + fieldName + "\");");
                    System.out.println("                if (" + fieldNameLow + " != null)");
                    System.out.println("                    set" + fieldName + "(" + fieldNameLow + ");");
                }
                System.out.println("");
            }

            System.out.println("            }");
            System.out.println("        }");
            System.out.println("        catch (UdrException e)");
            System.out.println("        {");
            System.out.println("            throw e;");
            System.out.println("        }");
            System.out.println("        return ret;");
            System.out.println("    }");
        }

        /**
         * Wypisuje na standardowe wyjście kod metody updateStructure dla pól podanej klasy.
         */
        protected static final void generateUpdateStructure(Class clazz) {
            Field[] fields2 = clazz.getDeclaredFields();
            String fieldName;
            String fieldType;

            System.out.println("/**");
            System.out.println("* Aktualizacja informacji na podstawie udr'a");
            System.out.println("*");
            System.out.println("* @param udr");
            System.out.println("*            dane");
            System.out.println("* @param checkChanges");
            System.out.println("*            oznaczy\u0107 zmienione pola");
            System.out.println("*/");
            System.out.println("private void updateStructure(UdrStruct udr, boolean checkChanges)");
            System.out.println("{");

            for (Field fld : fields2) {
                fieldName = fld.getName();
                fieldType = fld.getType().getSimpleName();
                // The put method name is spelled from the simple type name, e.g. a String field
                // Name prints putString("Name", udr, checkChanges). IDateTime fields get an extra
                // 0 argument before checkChanges.
                if (fieldType.compareTo("IDateTime") == 0) {
                    System.out.println(String.format("        put%s(\"%s\", udr, 0, checkChanges);", fieldType, fieldName));
                } else {
                    System.out.println(String.format("        put%s(\"%s\", udr, checkChanges);", fieldType, fieldName));
                }
            }
            System.out.println("}");
            System.out.println("");
        }

        /**
         * Wykonuje INSERT INTO do tabeli.
         *
         * @param database połączenie z bazą danych
         * @param transactional czy zamknąć połączenie po wykonaniu
         * @param ignoreList lista nieuwzględnianych pól
         * @return wynik zapisu
         */
        public int insert(String sourceType, DbConnection database, boolean transactional, String... ignoreList) throws SqlParseException {
            // The statement is built inside the try, so a build failure is reported through the
            // same catch blocks as an execution failure.
            try {
                Object[] args = this.buildInsertSql(ignoreList);
                String sql = (String) args[0];
                ArrayList params = (ArrayList) args[1];

                return SqlDbQueries.executeWrite(database, sql, params, sourceType, false);
            } catch (SqlParseException ex) {
                // SqlParseException passes through as it is, while any other Throwable, Errors
                // included, becomes a SqlParseException naming the table with the original as its
                // cause.
                throw ex;
            } catch (Throwable ex) {
                String msg = String.format("Wyst\u0105pi\u0142 niespodziewany wyj\u0105tek przy zapisie do tabeli %s, metoda %s", this.getTableName(), "AbstractTable.dbxInsert().");
                throw new SqlParseException(msg, ex);
            } finally {
                // Runs on success and failure alike, so with transactional true the connection is
                // closed even when the write throws.
                if (transactional) {
                    database.close();
                }
            }
        }

        /**
         * Wykonuje UPDATE na tabeli, wskazując rekord polami klucza.
         *
         * @param database połączenie z bazą danych
         * @param autocommit czy zamknąć połączenie po wykonaniu
         * @param updateChanges czy uwzględnić wyłącznie pola zmienione
         * @param ignoreList lista nieuwzględnianych pól
         * @throws SqlParseException
         */
        public void update(boolean updateChanges, DbConnection database, boolean autocommit, String... ignoreList) throws SqlParseException {
            try {
                Object[] args = this.buildUpdateSql(updateChanges, ignoreList);
                String sql = (String) args[0];
                ArrayList params = (ArrayList) args[1];

                // Passes an empty sourceType, where insert forwards the caller's.
                SqlDbQueries.executeWrite(database, sql, params, "", false);
            } catch (SqlParseException ex) {
                throw ex;
            } catch (Throwable ex) {
                String msg = String.format("Wyst\u0105pi\u0142 niespodziewany wyj\u0105tek przy zapisie do tabeli %s, metoda %s", this.getTableName(), "AbstractTable.dbxUpdate().");
                throw new SqlParseException(msg, ex);
            } finally {
                if (autocommit) {
                    database.close();
                }
            }

        }

        /**
         * Wykonuje DELETE FROM.
         *
         * @param database
         * @param autocommit
         * @throws SqlParseException
         */
        public void delete(DbConnection database, boolean autocommit) throws SqlParseException {
            // A null WHERE override makes buildDeleteSql match the row on its key fields.
            this.delete(database, autocommit, null);
        }

        public void delete(DbConnection database, boolean autocommit, String customWhereStm) throws SqlParseException {
            try {
                Object[] args = this.buildDeleteSql(customWhereStm);
                String sql = (String) args[0];
                ArrayList params = (ArrayList) args[1];

                SqlDbQueries.executeWrite(database, sql, params, "", false);
            } catch (SqlParseException ex) {
                throw ex;
            } catch (Throwable ex) {
                String msg = String.format("Wyst\u0105pi\u0142 niespodziewany wyj\u0105tek podczas usuwania obiektu z tabeli %s, metoda %s", this.getTableName(), "AbstractTable.dbxDelete().");
                throw new SqlParseException(msg, ex);
            } finally {
                if (autocommit) {
                    database.close();
                }
            }
        }

        /**
         * Wykonuje SELECT na tabeli.
         *
         * @param database Połączenie z bazą danych.
         * @throws SqlParseException
         */
        public RefreshableView select(DbConnection database, boolean autocommit) throws SqlParseException {
            // Null selects the key-field WHERE, and the empty end clause appends nothing after it.
            return select(database, autocommit, null, "");
        }

        public RefreshableView select(DbConnection database, boolean autocommit, String customWhereStm, String customEndStm) throws SqlParseException {
            try {
                Object[] argsObj = this.buildSelectSql(customWhereStm, customEndStm);
                String sql = (String) argsObj[0];
                ArrayList args = (ArrayList) argsObj[1];
                // With autocommit true, the finally block closes the connection after the view is
                // opened and before it reaches the caller.
                return SqlDbQueries.openVertIterator(database, sql, args, null, false);
            } catch (SqlParseException ex) {
                throw ex;
            } catch (Throwable ex) {
                String msg = String.format("Wyst\u0105pi\u0142 niespodziewany wyj\u0105tek przy odczycie z tabeli %s, metoda %s", this.getTableName(), "AbstractTable.dbxSelect().");
                throw new SqlParseException(msg, ex);
            } finally {
                if (autocommit) {
                    database.close();
                }
            }
        }

        /**
         * Tworzy skrypt do wykonania INSERTA na tabeli.
         *
         * @param ignoreList lista nieuwzględnianych pól
         * @return SQL i lista parametrów
         */
        public final Object[] buildInsertSql(String... ignoreList) throws SqlParseException, DataException {
            // Builds the column list and the VALUES list side by side. Every field that is neither
            // ignored nor a key goes into both, either as GETDATE() for a mode-1 date field or as
            // a :lowercase placeholder with its parameter. Example: fields ID (key), NAME and
            // CREATED (date, mode 1) give INSERT INTO T (NAME, CREATED )  VALUES (:name, GETDATE()
            // ) with one parameter, name.
            StringBuilder sql1 = new StringBuilder("INSERT INTO " + this.getTableName() + " (");
            StringBuilder sql2 = new StringBuilder(" VALUES (");
            ArrayList params = SqlDbQueries.newParamList();

            // Iterates in registration order, so column and parameter order follow the add*Field
            // calls.
            Iterator<Entry> itrF = fields.entrySet().iterator();

            while (itrF.hasNext()) {
                Entry ety = itrF.next();
                // Key fields here are those whose isKey() returns true; a KeyMarker field whose
                // flag is false is inserted like any other column.
                if (this.isExcluded((TableField) ety.getValue(), ignoreList)
                        || this.isKeyField((TableField) ety.getValue())) {
                    continue;
                }

                sql1.append((String) ety.getKey());
                sql1.append(", ");

                // Checked with onInsert true, so only updateMode 1 date fields take GETDATE().
                // These add no parameter, which keeps the parameter list aligned with the
                // placeholders.
                if (this.isUpdatable((TableField) ety.getValue(), true)) {
                    sql2.append("GETDATE(), ");
                } else {
                    sql2.append(":" + ((String) ety.getKey()).toLowerCase() + ", ");
                    params.add(this.buildParameter((TableField) ety.getValue()));
                }

            }

            // Strips the last ", " from both lists before the parentheses are closed.
            removeTrailingSeparator(sql1, sql2);
            sql1.append(" ) ");
            sql2.append(" ) ");
            sql1.append(sql2);

            // Index 0 is the SQL text and index 1 the parameter list; the execute methods cast
            // them back in that order.
            return new Object[]{sql1.toString(), params};
        }

        /**
         * Buduje instrukcję do aktualizacji danych w tabeli.
         *
         * @param updateChanges czy uwzględnić tylko pola zmienione
         * @param ignoreList lista wyjątków
         * @return SQL i lista parametrów
         */
        public final Object[] buildUpdateSql(boolean updateChanges, String... ignoreList) throws SqlParseException, DataException {
            // Assembles SET items for non-key fields, then a WHERE over the key fields. SET
            // parameters are added first and key parameters last, so their order follows the
            // placeholders. Example: ID (KeyBooleanField), NAME and MODIFIED (date, mode 2) give
            // UPDATE T SET  NAME = :name, MODIFIED = GETDATE() WHERE ID = :id with parameters
            // name, id.
            StringBuilder sql1 = new StringBuilder("UPDATE " + this.getTableName() + " SET  ");
            ArrayList params = SqlDbQueries.newParamList();
            // Names of KeyMarker fields, in registration order, collected while the SET list is
            // built.
            ArrayList keys = new ArrayList();

            Iterator<Entry> itrF = this.fields.entrySet().iterator();
            while (itrF.hasNext()) {
                Entry ety = itrF.next();

                // Every KeyMarker field goes to the WHERE list here, whatever its isKey() returns;
                // insert instead skips only the fields whose isKey() is true.
                if (ety.getValue() instanceof KeyMarker) {
                    keys.add((String) ety.getKey());
                    continue;
                }

				/*
                 * Gdy pole jest wstawialne, pomiń je, jeśli nie zostało zmienione,
				 * a aktualizowane mają być tylko zmiany.
				 */
                if (updateChanges && this.isInsertable((TableField) ety.getValue())
                        && !((TableField) ety.getValue()).isChanged()) {
                    // With updateChanges, an unchanged field is dropped from SET unless it is a
                    // mode-2 date field. isInsertable returns false only for a date field that
                    // updates but does not insert, so such a field is still written, as GETDATE(),
                    // even when unchanged. A mode-1 date field left unchanged is skipped.
                    continue;
                }

                // Names are matched case-insensitively against ignoreList.
                if (this.isExcluded((TableField) ety.getValue(), ignoreList)) {
                    continue;
                }

                sql1.append(((String) ety.getKey()).toUpperCase());
                sql1.append(" = ");

                // With onInsert false, date fields in mode 1 or 2 are set to GETDATE() and add no
                // parameter.
                if (this.isUpdatable((TableField) ety.getValue(), false)) {
                    sql1.append("GETDATE()");
                } else {
                    sql1.append(":" + ((String) ety.getKey()).toLowerCase());
                    params.add(this.buildParameter((TableField) ety.getValue()));
                }

                sql1.append(", ");
            }

            // Removes the ", " left after the last SET item.
            removeTrailingSeparator(sql1);
            sql1.append(" WHERE ");

            // Key parameters are built from the current field values, so those fields must still
            // hold the values that identify the stored row.
            for (int i = 0; i < keys.size(); i++) {
                TableField field = (TableField) fields.get(keys.get(i));

                if (i > 0) {
                    sql1.append(" AND ");
                }
                sql1.append(((String) keys.get(i)).toUpperCase());
                sql1.append(" = ");
                sql1.append(":" + ((String) keys.get(i)).toLowerCase());
                params.add(this.buildParameter(field));
            }
            return new Object[]{sql1.toString(), params};
        }

        /**
         * Buduje instrukcję DELETE.
         *
         * @param customWhereStm własny warunek WHERE lub null dla pól klucza
         * @return SQL i lista parametrów
         */
        public final Object[] buildDeleteSql(String customWhereStm) throws SqlParseException, DataException {
            // Collects every KeyMarker field, regardless of isKey(). It then either ANDs KEY =
            // :key conditions over them in registration order, or appends customWhereStm with no
            // parameters. Example: keys ID and TYPE give DELETE FROM T WHERE ID = :id AND TYPE =
            // :type.
            StringBuilder sql = new StringBuilder("DELETE FROM " + this.getTableName());
            ArrayList params = SqlDbQueries.newParamList();
            ArrayList keys = new ArrayList();

            Iterator<Entry> itr = fields.entrySet().iterator();

            while (itr.hasNext()) {
                Entry ety = itr.next();

                if (ety.getValue() instanceof KeyMarker) {
                    keys.add((String) ety.getKey());
                }
            }

            sql.append(" WHERE ");

            if (customWhereStm == null) {
                for (int i = 0; i < keys.size(); i++) {
                    TableField field = (TableField) fields.get(keys.get(i));

                    if (i > 0) {
                        sql.append(" AND ");
                    }
                    sql.append(((String) keys.get(i)).toUpperCase());
                    sql.append(" = ");
                    sql.append(":" + ((String) keys.get(i)).toLowerCase());

                    params.add(this.buildParameter(field));
                }
            } else {
                // The custom text is appended unchanged, and no parameters are added for it.
                sql.append(customWhereStm);
            }

            return new Object[]{sql.toString(), params};
        }

        /**
         * Buduje SELECTA.
         *
         * @param customWhereStm własny warunek WHERE lub null dla pól klucza
         * @param customEndStm końcówka instrukcji
         * @return SQL i lista parametrów
         */
        public final Object[] buildSelectSql(String customWhereStm, String customEndStm) throws SqlParseException, DataException {
            ArrayList keys = new ArrayList();
            ArrayList params = SqlDbQueries.newParamList();
            // Lists every registered field, keys included, as a column, then adds the same
            // key-based or custom WHERE as buildDeleteSql, followed by customEndStm. Example:
            // fields ID (KeyMarker) and NAME, with no custom WHERE and the end text " ORDER BY
            // NAME", give SELECT ID, NAME FROM T WHERE ID = :id ORDER BY NAME.
            StringBuilder sql = new StringBuilder("SELECT ");
            StringBuilder sql1 = new StringBuilder();

            Iterator<Entry> itrF = this.fields.entrySet().iterator();
            while (itrF.hasNext()) {
                Entry ety = itrF.next();
                // Keys are found by type alone, as in buildDeleteSql.
                if (ety.getValue() instanceof KeyMarker) {
                    keys.add(((String) ety.getKey()));
                }

                sql1.append((String) ety.getKey());
                sql1.append(", ");
            }

            removeTrailingSeparator(sql1);
            sql.append(sql1);

            sql.append(" FROM " + this.getTableName());

            sql.append(" WHERE ");


            if (customWhereStm == null) {
                for (int i = 0; i < keys.size(); i++) {
                    TableField field = (TableField) fields.get(keys.get(i));

                    if (i > 0) {
                        sql.append(" AND ");
                    }
                    sql.append(((String) keys.get(i)).toUpperCase());
                    sql.append(" = ");
                    sql.append(":" + ((String) keys.get(i)).toLowerCase());

                    params.add(this.buildParameter(field));
                }
            } else {
                sql.append(customWhereStm);
            }
            // Appended directly after the WHERE text, so any needed leading space must be part of
            // customEndStm itself.
            sql.append(customEndStm);

            return new Object[]{sql.toString(), params};
        }

        /**
         * Zwraca nazwę tabeli.
         *
         * @return nazwa tabeli
         */
        protected abstract String getTableName();

        /**
         * Zwraca wartość pola daty/czasu.
         *
         * @param fieldName nazwa pola
         * @return data
         */
        protected CalendarDate getDateTime(String fieldName) {
            // The name is upper-cased to match the map keys, so lookups ignore case. An
            // unregistered name gets null from the map, and the getValue call then throws
            // NullPointerException.
            return (CalendarDate) ((TableField) fields.get(fieldName.toUpperCase())).getValue();
        }

        /**
         * Zwraca wartość pola całkowitoliczbowego.
         *
         * @param fieldName nazwa pola
         * @return wartość
         */
        protected int getInteger(String fieldName) {
            // The Integer is unboxed to int, so a field holding null throws here.
            return (Integer) ((TableField) fields.get(fieldName.toUpperCase())).getValue();
        }

        /**
         * Zwraca wartość pola numerycznego.
         *
         * @param fieldName nazwa pola
         * @return wartość
         */
        protected INumber getNumber(String fieldName) {
            return (INumber) ((TableField) fields.get(fieldName.toUpperCase())).getValue();
        }

        /**
         * Zwraca wartość pola tekstowego.
         *
         * @param fieldName nazwa pola
         * @return wartość
         */
        protected String getString(String fieldName) {
            // Returns the value's toString(), so this also reads non-string fields, e.g. an
            // Integer 5 gives "5".
            return ((TableField) fields.get(fieldName.toUpperCase())).getValue().toString();
        }

        /**
         * Umieszcza obiekt pola typu data/czas w kolekcji pól.
         * Metodzie należy przekazać identyczną nazwę pola jaka występuje w bazie
         * danych.
         *
         * @param fieldName
         * @param udr
         * @param onUpdateMode tryb zapisu (wstawianie aktualnej daty)
         */
    protected void addDateTimeField(String fieldName, FieldAccessor udr, int onUpdateMode, boolean key) {
        // The key flag only marks the new field as changed, so it is written under updateChanges
        // even before any setter runs; it does not make the field a key.
        fields.put(fieldName.toUpperCase(), (Object) new DateTimeField(fieldName, udr, onUpdateMode));
        if (key) {
            ((TableField) fields.get(fieldName.toUpperCase())).changed = true;
        }
    }

    protected void addBooleanField(String fieldName, FieldAccessor udr, boolean onInsertMode, boolean key) {
        // onInsertMode becomes the KeyBooleanField's isKey() flag, which insert uses to skip the
        // column. The trailing key argument, as in the other add methods, only sets changed.
        fields.put(fieldName.toUpperCase(), (Object) new KeyBooleanField(fieldName, udr, onInsertMode));
        if (key) {
            ((TableField) fields.get(fieldName.toUpperCase())).changed = true;
        }
    }

    protected void addIntegerField(String fieldName, FieldAccessor udr, boolean key) {
        fields.put(fieldName.toUpperCase(), (Object) new IntegerTableField(fieldName, udr));
        if (key) {
            ((TableField) fields.get(fieldName.toUpperCase())).changed = true;
        }
    }

    protected void addNumberField(String fieldName, FieldAccessor udr, boolean key) {
        fields.put(fieldName.toUpperCase(), (Object) new NumberTableField(fieldName, udr));
        if (key) {
            ((TableField) fields.get(fieldName.toUpperCase())).changed = true;
        }
    }

    protected void addStringField(String fieldName, FieldAccessor udr, boolean key) {
        fields.put(fieldName.toUpperCase(), (Object) new StringTableField(fieldName, udr));
        if (key) {
            ((TableField) fields.get(fieldName.toUpperCase())).changed = true;
        }
    }

        /**
         * Ustawia wartość pola daty/czasu.
         *
         * @param fieldName nazwa pola
         * @param dateTime wartość daty
         */
        protected void setDateTime(String fieldName, CalendarDate dateTime) {
            ((TableField) fields.get(fieldName.toUpperCase())).setValue(dateTime);
        }

        /**
         * Ustawia wartość pola całkowitoliczbowego.
         *
         * @param fieldName nazwa pola
         * @param num wartość liczbowa
         */
        protected void setInteger(String fieldName, int num) {
            ((TableField) fields.get(fieldName.toUpperCase())).setValue(num);
        }

        /**
         * Ustawia wartość pola numerycznego.
         *
         * @param fieldName nazwa pola
         * @param num wartość liczbowa
         */
        protected void setNumber(String fieldName, INumber num) {
            ((TableField) fields.get(fieldName.toUpperCase())).setValue(num);
        }

        /**
         * Ustawia wartość pola tekstowego.
         *
         * @param fieldName nazwa pola
         * @param str wartość tekstowa
         */
        protected void setString(String fieldName, String str) {
            ((TableField) fields.get(fieldName.toUpperCase())).setValue(str);
        }

        /**
         * Buduje parametr zapytania dla pola.
         *
         * @param field
         * @return parametr
         */
        private StringParameter buildParameter(TableField field) throws SqlParseException, DataException {
            // Picks a parameter by the field's runtime class and names it after the field's
            // lower-cased name, matching the :name placeholders. A null value gives a typed null
            // parameter of the matching DataType3. KeyBooleanField extends IntegerTableField, so
            // it takes the integer branch.
            if (field instanceof DateTimeField) {
                CalendarDate dt = ((DateTimeField) field).getDateTimeValue();
                if (dt != null) {
                    return SqlDbQueries.paramDate(field.getName().toLowerCase(), dt.toJavaDate());
                } else {
                    return SqlDbQueries.paramTyped(field.getName().toLowerCase(), DataType3.TIMESTAMP);
                }
            } else if (field instanceof IntegerTableField) {
                Integer i = ((IntegerTableField) field).getIntegerValue();
                if (i != null) {
                    return SqlDbQueries.paramInteger(field.getName().toLowerCase(), i);
                } else {
                    return SqlDbQueries.paramTyped(field.getName().toLowerCase(), DataType3.INTEGER);
                }
            } else if (field instanceof StringTableField) {
                String s = ((StringTableField) field).getStringValue();
                if (s != null) {
                    return SqlDbQueries.paramString(field.getName().toLowerCase(), s);
                } else {
                    return SqlDbQueries.paramTyped(field.getName().toLowerCase(), DataType3.STRING);
                }
            } else if (field instanceof NumberTableField) {
                INumber n = ((NumberTableField) field).getNumberValue();
                if (n != null) {
                    return SqlDbQueries.paramNumber(field.getName().toLowerCase(), n);
                } else {
                    return SqlDbQueries.paramTyped(field.getName().toLowerCase(), DataType3.NUMBER);
                }
            }
            // Reached only by a TableField subclass outside the four handled types.
            throw new IllegalArgumentException("Nierozpoznana warto\u015b\u0107 pola AbstractTable.getFieldValue : " + field.getClass().getCanonicalName());
        }

        /**
         * Sprawdza czy pole jest polem klucza.
         *
         * @param tf
         * @return czy pole jest częścią klucza
         */
        private boolean isKeyField(TableField tf) {
            // Fields that do not implement KeyMarker are never keys.
            if (tf instanceof KeyMarker) {
                return ((KeyMarker) tf).isKey();
            }
            return false;
        }

        /**
         * Sprawdza czy pole jest aktualizowane.
         *
         * @param tf
         * @param onInsert true gdy sprawdzane dla wstawiania
         * @return czy pole ma być aktualizowane
         */
        private boolean isUpdatable(TableField tf, boolean onInsert) {
            // Only date fields can be replaced by GETDATE(): mode 1 on insert, and mode 1 or 2 on
            // update. Every other field type returns false.
            if (tf instanceof DateTimeField) {
                DateTimeField dtf = (DateTimeField) tf;
                return onInsert ? dtf.isOnInsert() : dtf.isOnUpdate();
            }
            return false;
        }

        /**
         * Sprawdza czy pole jest wstawiane.
         *
         * @param tf
         * @return czy pole ma być wstawiane
         */
        private boolean isInsertable(TableField tf) {
            // False only for a date field in mode 2, which updates on UPDATE but not on INSERT.
            // Every other field counts as insertable, including date fields in mode 1 or any other
            // mode.
            if (tf instanceof DateTimeField) {
                DateTimeField dtf = (DateTimeField) tf;
                if (dtf.isOnUpdate()) {
                    return dtf.isOnInsert();
                }
            }
            return true;
        }

        /**
         * Sprawdza czy pole znajduje się na liście wyjątków.
         *
         * @param tf
         * @param ignoreList
         * @return czy pole jest wyjątkiem
         */
        private boolean isExcluded(TableField tf, String... ignoreList) {
            // An empty ignoreList, as when no varargs are passed, excludes nothing.
            for (String ignore : ignoreList) {
                if (ignore.compareToIgnoreCase(tf.getName()) == 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Usuwa z instrukcji końcowy separator &quot;, &quot;.
         *
         * @param sqls
         */
        private void removeTrailingSeparator(StringBuilder... sqls) {
            // Each builder must end with ", " when this runs, because the last two characters are
            // cut unconditionally, e.g. "A, B, " becomes "A, B".
            for (StringBuilder sql : sqls) {
                sql.replace(sql.length() - 2, sql.length(), "");
            }
        }
    }
