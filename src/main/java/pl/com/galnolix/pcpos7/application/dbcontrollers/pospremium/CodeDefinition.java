/*
 * Synchronizes code definitions, each with a child table of elements, between the two POS Premium
 * databases by filling in the PosPremiumDataExchange hooks. compareRecord counts definitions
 * changed since a date, and openCursorByKey opens a view of them. Both read the connection chosen
 * by isRemoteToLocal(). importRecords writes one received definition into the target database and
 * makes its stored element set match the incoming one. It saves the header, saves each incoming
 * element, then deletes stored elements that were not received, all between beginTransaction and
 * commit.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.ValueList3;
import unnamed.CalendarDate;

class CodeDefinition extends PosPremiumDataExchange {

    /**
     * Katalog definicji kodów z definicjami elementów.
     */
    CodeDefinition(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            int containersTypes) {

        super(owner, remoteDb, localDb, direction, name, dbName, containersTypes,"CodeDefinition");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CODE_DEFINITION;
    }

    @Override
    public int compareRecord(CalendarDate keyValue) throws DetailedException {
        try {
            // Any Throwable, unchecked ones included, is rethrown as a DetailedException with the
            // original as its cause, so callers handle a single checked type.
            return pl.com.galnolix.pos72db.CodeDefinition.countUpdatedSince(getConnection(isRemoteToLocal()),keyValue,true);
        } catch (Throwable ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate keyValue) throws DetailedException {
        try {
            return pl.com.galnolix.pos72db.CodeDefinition.findUpdatedSince(getConnection(isRemoteToLocal()),keyValue,true);
        } catch (Throwable ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException {
        try {

            pl.com.galnolix.pos72db.CodeDefinition primary = new pl.com.galnolix.pos72db.CodeDefinition(modelAccessor);
            Map elementMap = new HashMap();

            //- Pobranie istniejących w bazie elementów definicji kodów
            Map primaryElementMap = pl.com.galnolix.pos72db.CodeDefinitionElement.findAllByCDId(targetDb, primary.getCDId(), false);
            //- Przygotowanie listy nowych elelementów
            ValueList3 secondaryElements = modelAccessor.getTable("CodeDefinitionElement");
            List<pl.com.galnolix.pos72db.CodeDefinitionElement> newList = new ArrayList<pl.com.galnolix.pos72db.CodeDefinitionElement>();
            // Every incoming element is built from the "CodeDefinitionElement" child table before
            // any write, so a malformed row fails before the transaction starts.
            for (int i = 0; i < secondaryElements.size(); i++) {
                newList.add(new pl.com.galnolix.pos72db.CodeDefinitionElement((FieldAccessor) secondaryElements.getItem(i)));
            }
            //- Aktualizacja definicji
            targetDb.beginTransaction();
            primary.saveRecord(true, targetDb,false);
            //- Aktualizacja listy elementów
            for (int i = 0; i < newList.size(); i++) {
                pl.com.galnolix.pos72db.CodeDefinitionElement secondary = newList.get(i);
                // Each element is given the header's CDId, so it is stored under the definition
                // being imported whatever id its own row carried.
                secondary.setCDId(primary.getCDId());
                secondary.saveRecord(true, targetDb,false);
                //--- w mapie pozostawiamy wartości niepotrzebne
                primaryElementMap.remove(Integer.toString(secondary.getOrdinal()));
            }
            //- Usunięcie elementów niepotrzebnych
            Iterator iter = primaryElementMap.keySet().iterator();
            while (iter.hasNext()) {
                pl.com.galnolix.pos72db.CodeDefinitionElement item = (pl.com.galnolix.pos72db.CodeDefinitionElement) primaryElementMap.get((String) iter.next());
                pl.com.galnolix.pos72db.CodeDefinitionElement.deleteByKey(targetDb, item.getCDId(), item.getOrdinal(),false);
            }
            targetDb.commit(); 
         
        } catch (Throwable ex) {
            // On failure the target connection is disconnected if it is still connected, and then
            // the error is rethrown wrapped.
            if(targetDb.isConnected()){
                targetDb.disconnect();
            }
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
