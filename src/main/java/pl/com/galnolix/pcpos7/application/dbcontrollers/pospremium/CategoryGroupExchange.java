package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import pl.com.galnolix.pos72db.CategoryGroup;
import pl.com.galnolix.pos72db.CategoryGroupRowMapper;
import pl.com.galnolix.pos72db.CategoryGroupValue;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;

/**
 * Wymiana grup kategorii
 */
class CategoryGroupExchange extends PosPremiumDataExchange {
	
	// Synchronizator
	final PosPremiumSynchronizer context;

	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#getType()
	 */
	public DbObjectType2 getType() { return DbObjectType2.CATEGORY_GROUP; }

	CategoryGroupExchange(PosPremiumSynchronizer owner, PosPremiumConnection primaryDb, PosPremiumConnection secondaryDb, SyncDirection direction, String keyName, String columnName, int limit, UdrIdFactory filter) {
		super(owner, primaryDb, secondaryDb, direction, keyName, columnName, limit, "CategoryGroup");
		this.context = owner;
		this.filter = filter;
	}

	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#compareRecord(unnamed.CalendarDate)
	 */
	@Override
	public int compareRecord(CalendarDate t) throws DetailedException {
		try {
			// The source connection is used here. isEmpty runs the same count against the target
			// instead.
			return CategoryGroup.countSinceLastUpdate(
					getConnection(isRemoteToLocal()),	// połączenie JDBC 
					t,									// znacznik czasu 
					true); 								// w kontekście aktualizacji
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#openCursorByKey(unnamed.CalendarDate)
	 */
	@Override
	public RefreshableView openCursorByKey(CalendarDate t) throws DetailedException {
		DbConnection conn = getConnection(isRemoteToLocal());
		try {
			// The left join keeps groups that have no values, and each value adds one more row per
			// group. The >= means rows stamped exactly at t are read again.
			String sql1 = "select CategoryGroup.*," +
									" CategoryGroupValue.CategoryId," +
									"CategoryGroupValue.Ordinal, " +
									"CategoryGroupValue.DefaultValue " +
									"from CategoryGroup " +
									"left join CategoryGroupValue on CategoryGroup.CatGroupId=CategoryGroupValue.CatGroupId " +
								  " where CategoryGroup.LastUpdate >= :dLastUpdate "; 
			
			// Ordering by LastUpdate and then by id keeps a group's rows together and lets the
			// change dates come out in increasing order.
			String sql2 = sql1 + " order by CategoryGroup.LastUpdate, CategoryGroup.CatGroupId ";
			ArrayList param = SqlDbQueries.newParamList();
			param.add(SqlDbQueries.paramDateTime("dLastUpdate", t));
	        
			// The rows are mapped through CategoryGroupRowMapper with the filter set in the
			// constructor.
			return 	SqlDbQueries.openVertIterator(
					conn, 										// połączenie JDBC 
					sql2, 										// polecenie SQL 
					param, 										// Paraemtry 
					new CategoryGroupRowMapper(filter), 		// Mapowanie rekordu 
					true); 										// w kontekście aktualizacji
		} catch (Throwable e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#importRecords(unnamed.FieldAccessor, unnamed.DbConnection, pl.com.galnolix.pos72db.DatabaseUpdateMode)
	 */
	public void importRecords(FieldAccessor records, DbConnection targetDb, DatabaseUpdateMode updateMode)
			throws DetailedException {
		// The work happens on a deep mutable copy, so the incoming records are never modified.
		try {
			// Sklonuj rekord
			FieldStruct record = DataUtils.toMutable(DataUtils.deepCopy(records));
			
			// Zamiana identyfikatora grupy na wartość liczbową
			if (records.hasField("CatGroupId") && (records.getType("CatGroupId") == DataType4.IDENTIFIER)
												&& !records.getValue("CatGroupId").isNull()
				) {
			// The id is converted to an integer through the session only when the field is present
			// (hasField answers that), of IDENTIFIER type, and its value is not null.
			record.setInteger("CatGroupId", 
					   PosPremiumDb.getSessionProvider().getIntValue(records.getValue("CatGroupId")
					   ));
			}
			 
			// Zapisz rekord
			CategoryGroup cg = new CategoryGroup(record);
			// The group is saved before its values, since the values need cg.getCatGroupId().
			cg.save(true, targetDb, false);
			
			// Lista rekordów docelowych
			ArrayList<CategoryGroupValue> targetValues = CategoryGroupValue.loadByCatGroupId(targetDb, cg.getCatGroupId(), false);
			
			// Mapuj rekordy towarowe
			HashMap<Integer, CategoryGroupValue> targetValueMap = new HashMap<>();
			// The existing target values are keyed by CategoryId; for a duplicate CategoryId the
			// last one wins.
			for (int k = 0; k < targetValues.size(); k++) {
				CategoryGroupValue value = targetValues.get(k);
				targetValueMap.put(value.getCategoryId(), value);
			}
			
			// Dodaj rekordy
			ValueList3 newValues = records.getTable("CategoryGroupValues");
			// Every incoming value is saved and then dropped from the map. Whatever stays in the
			// map is missing from the source.
			for (int k = 0; k < newValues.size(); k++) {
				// Wiersz tabeli w postaci danych
				FieldAccessor valueRecord = (FieldAccessor)newValues.getItem(k);
				
				// Obiekt 
				CategoryGroupValue value = new CategoryGroupValue(valueRecord);
				// The group id is forced to the target's id, whatever the value record carried.
				value.setCatGroupId(cg.getCatGroupId());
				value.save(true, targetDb, false);
				
				// Usuń z listy docelowej rekord
				targetValueMap.remove(value.getCategoryId());
			}
			
			// Usuń rekordu, których nie ma w liście referencyjnej
			for (Integer key : targetValueMap.keySet())
				CategoryGroupValue.delete(targetDb, cg.getCatGroupId(), key, false);

		} catch (Throwable e) {
			// Throwable is caught, so errors as well as exceptions come out as DetailedException.
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	// Filtr danych do operacji
	private UdrIdFactory filter = null;

	/**
	 * Epoch zero counts every group on the target side. Any failure reports "not empty".
	 */
	public boolean isEmpty() {
		try {
			return CategoryGroup.countSinceLastUpdate(
					getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0),
					true) == 0;
		} catch (DetailedException ex) {
			// Jeżeli cokolwiek jest nie tak zaznaczamy, że lista nie jest pusta
			return false;
		} catch (SqlParseException ex) {
			// Jeżeli cokolwiek jest nie tak zaznaczamy, że lista nie jest pusta
			return false;
		}
	}
}
