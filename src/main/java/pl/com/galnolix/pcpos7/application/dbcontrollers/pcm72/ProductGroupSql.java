/*
 * Builds the SQL text and positional parameter lists used to read, save and delete ASORT rows
 * keyed by ASID, from records that carry ProductGroupId and Name. Each save query has a matching
 * list builder: saveGroupQuery pairs with groupListValues, and saveGroupWithIdQuery pairs with
 * groupListValuesWithId. The branch taken in each pair must agree, since the parameter indexes
 * fill the ? placeholders in order. The select, delete and product queries join the id into the
 * text with toString, so a null id throws NullPointerException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.DataException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class ProductGroupSql {
    /**
     * When all is true, every ASORT row is selected; otherwise only rows joined through Przydzial
     * to the given KasaId, whose value is appended as it stands.
     */
    public static String selectGroupsQuery(String cashDeskId, boolean all) {
        String query = "SELECT Asort.AsId,Asort.Nazwa FROM ASORT";
        if (all) {
            return query;
        }
        return query + " JOIN Przydzial On Przydzial.AsId=ASort.AsId Where Przydzial.KasaId="
                + cashDeskId;
    }

    public static String selectGroupByIdQuery(Integer id) {
        return "SELECT AsId,Nazwa FROM ASORT WHERE ASID=" + id.toString();
    }

    /**
     * A null ProductGroupId selects the INSERT, with one name placeholder and the other columns
     * set to 0; a present id selects the UPDATE, name first and ASID second. A DataException while
     * reading the id falls back to the INSERT.
     */
    public static String saveGroupQuery(FieldAccessor rec) {
        try {
            Value2 id = rec.getValue("ProductGroupId");
            if (id.isNull()) {
                return "INSERT INTO ASORT(NAZWA,Marza,OpcjaMarzy,HurtRabat,OpcjaRabatu,NocNarzut,OpcjaNarzutu) VALUES(?,0,0,0,0,0,0)";
            }
            return "UPDATE ASORT SET NAZWA = ? WHERE ASID=?";

        } catch (DataException e) {
            PcmDbController.getLogger().log(Level.INFO,
                    "[TPcmProductGroup:saveObjectZapytanie] B\u0142ad podczas odczytu identyfikatora asortymentu",
                    e);
            return "INSERT INTO ASORT(NAZWA,Marza,OpcjaMarzy,HurtRabat,OpcjaRabatu,NocNarzut,OpcjaNarzutu) VALUES(?,0,0,0,0,0,0)";
        }
    }

    /**
     * When fieldExists is false, the INSERT writes ASID explicitly, with ASID first and the name
     * second. When it is true, the UPDATE takes the name first and ASID second.
     */
    public static String saveGroupWithIdQuery(Boolean fieldExists) {
        if (!fieldExists) {
            return "INSERT INTO ASORT(ASID,NAZWA,Marza,OpcjaMarzy,HurtRabat,OpcjaRabatu,NocNarzut,OpcjaNarzutu) VALUES(?,?,0,0,0,0,0,0)";
        }
        return "UPDATE ASORT SET NAZWA = ? WHERE ASID=?";
    }

    public static ArrayList groupListValues(FieldAccessor rec, UdrIdFactory idFactory)
            throws DetailedException {
        ArrayList params = new ArrayList();
        String id = "";
        Integer numId;
        try {
            Value2 idValue = rec.getValue("ProductGroupId");
            String name = rec.getString("Name");
            // A null id gives one parameter, the name at index 1, for the INSERT. Otherwise the
            // name goes at index 1 and the id at index 2 as a string, so 7 becomes "7", for the
            // UPDATE.
            if (idValue.isNull()) {
                params.add(new SqlParam(FieldType.STRING, name, 1));
            } else {
                numId = idFactory.getIntValue(idValue);
                params
                        .add(new SqlParam(FieldType.STRING, name, 1));
                params
                        .add(new SqlParam(FieldType.STRING, numId.toString(), 2));
            }
            return params;
        } catch (DataException e) {
            // Unlike saveGroupQuery, a DataException here is rethrown wrapped instead of falling
            // back.
            throw new DetailedException(
                    "[TPcmProductGroup:saveObjectLista] B\u0142\u0105d odczytu warto\u015bci asortymentu",
                    e);
        }
    }

    public static ArrayList groupListValuesWithId(FieldAccessor rec, Boolean idExists,
            UdrIdFactory idFactory) throws DetailedException {
        ArrayList params = new ArrayList();
        String id = "";
        Integer numId;
        try {
            Value2 idValue = rec.getValue("ProductGroupId");
            String name = rec.getString("Name");
            // When idExists is false, the id goes first as an INTEGER and the name second,
            // matching the explicit-ASID INSERT; when it is true, the name goes first and the id
            // second, for the UPDATE.
            if (!idExists) {
                numId = idFactory.getIntValue(idValue);
                params
                        .add(new SqlParam(FieldType.INTEGER, numId, 1));
                params.add(new SqlParam(FieldType.STRING, name, 2));
            } else {
                numId = idFactory.getIntValue(idValue);
                params.add(new SqlParam(FieldType.STRING, name, 1));
                params
                        .add(new SqlParam(FieldType.INTEGER, numId, 2));
            }
            return params;
        } catch (DataException e) {
            throw new DetailedException(
                    "[TPcmProductGroup:saveObjectListaWithId] B\u0142\u0105d odczytu warto\u015bci asortymentu",
                    e);
        }
    }

    public static String deleteGroupQuery(Integer id) {
        return "DELETE FROM ASORT WHERE ASID=" + id.toString();
    }

    public static String selectProductsInGroupQuery(Integer id) {
        return "SELECT * FROM TOWAR WHERE ASID=" + id.toString();
    }

    public static String inUseMessage() {
        return "Asortyment jest przypisany do towaru";
    }

    /**
     * Takes one placeholder for ASID; a returned row means that ASID is present.
     */
    public static String existsQuery() {
        return "Select ASID FROM ASORT WHERE ASID=?";
    }
}
