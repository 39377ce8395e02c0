/*
 * Offers static helpers for operator and shift state. listOperators runs one transaction. It reads
 * active operators, skips manager and service roles, and looks up each operator's open or locked
 * shift. For every operator with such a shift, it builds a struct holding the shift id, a numeric
 * status, the cash desk name, whether that desk is the given POS, and the shift time. hasOpenShift
 * then scans such a list. getPreviousDocumentCash follows three chained lookups to a document
 * amount. isBackRoomShiftOpeningEnabled reads one configuration flag.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.RowTransformer;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DbConnectionException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageException;
import unnamed.RefreshableView;
import unnamed.ShiftStatus;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DateFactory;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

class ShiftHelper {

	/**
	 * The single positional parameter is the document id; listOperators binds it to the shift id.
	 */
	private static String documentQuery() {
		StringBuffer query = new StringBuffer();
		query.append("select  uzid,data,dataDod,datapom,param3,param4 ");
		query.append("from dok ");
		query.append("where dokid=?");
		return query.toString();
	}	
	
	/**
	 * The join returns the id and name of the cash desk recorded for the document given as
	 * parameter.
	 */
	private static String cashDeskQuery() {
		StringBuffer query = new StringBuffer();
		query.append("select kasa.kasaid,kasa.nazwa ");
		query.append("from  kasa,dokkasa ");
		query.append("where dokkasa.dokid=?  and kasa.kasaId=dokkasa.kasaId");
		return query.toString();
	}
	
	/**
	 * The flag is on only when the stored value is exactly "1". A SqlParseException is printed and
	 * the method returns false.
	 */
	static boolean isBackRoomShiftOpeningEnabled(DbConnection connection) {
    	boolean isBackRoomShiftOpeningEnabled = false;
		try {
    		if (ConfigQueries.readConfigValue(connection, "Inne",
        		"OtwarcieZmianyKasjeraNaZapleczu", false).equals("1")) {
    			isBackRoomShiftOpeningEnabled = true;
    		}
		} catch (SqlParseException e) {
		    e.printStackTrace();
		}
		return isBackRoomShiftOpeningEnabled;
	}
	
   /**
    * Zwraca strukture z polami DokId i CashValue (Kwota1) dokumentu poprzedzajacego
    * ostatni aktywny dokument operatora, jezeli Opcja1 tego dokumentu wynosi 0.
    * W przeciwnym razie DokId wynosi 0, a CashValue zero.
    */
    static FieldAccessor getPreviousDocumentCash(DbConnection connection, UdrIdFactory converter,
    	Value2 operatorId) {
    	
    	// These defaults are returned unchanged whenever any lookup finds nothing or throws: DokId
    	// 0 and CashValue zero.
    	final FieldStruct preOpenShiftCash = new FieldStruct();
    	int docId = 0;
    	BigDecimal cash = BigDecimal.ZERO;
    	
    	try {
			final String previousShiftQueryText = 
				"select DokId, Opcja1 from Dok where TypDok = :dTypDok and Aktywny = 1 and UzId = :dUzId order by Data desc, KolejnyWDniu desc";
			final ArrayList previousShiftQueryParams = SqlDbQueries.newParamList();
			previousShiftQueryParams.add(SqlDbQueries.paramInt("dTypDok", DokumentQueries.TYPE_CODE_57));
			previousShiftQueryParams.add(SqlDbQueries.paramInt("dUzId", converter.getIntValue(operatorId)));
				
			FieldAccessor dokument = SqlDbQueries.readStructOrNull(connection, previousShiftQueryText, 
				previousShiftQueryParams, null, false);
			if (dokument != null) {
				// The chain continues only for Opcja1 equal to 0. It goes from the newest document
				// through Zaleznosc.PoprzedniDokId to the predecessor's Kwota1.
				if (dokument.getInteger("Opcja1").intValue() == 0) {
					final String relationQueryText = 
						"select PoprzedniDokId from Zaleznosc where DokId = :dDokId";
					final ArrayList relationQueryParams = SqlDbQueries.newParamList();
					relationQueryParams.add(SqlDbQueries.paramInteger("dDokId", dokument.getInteger("DokId")));
					
					FieldAccessor zaleznosc = SqlDbQueries.readStructOrNull(connection, relationQueryText, 
						relationQueryParams, null, false);
					if (zaleznosc != null) {
							
							final String previousDocumentQueryText =
								"select DokId, Kwota1 from Dok where DokId = :dDokId";
							final ArrayList previousDocumentQueryParams = SqlDbQueries.newParamList();
							previousDocumentQueryParams.add(SqlDbQueries.paramInteger("dDokId", zaleznosc.getInteger("PoprzedniDokId")));

							final FieldAccessor poprzednikDokumentu = SqlDbQueries.readStructOrNull(connection, previousDocumentQueryText, 
									previousDocumentQueryParams, null, false);
							if (poprzednikDokumentu != null) {
								// docId and cash are assigned only once the predecessor document
								// itself was found.
								docId = poprzednikDokumentu.getInteger("DokId");
								cash = poprzednikDokumentu.getBigDecimal("Kwota1");
							}
					}
				}
			}
			
		} catch (DataException e) {
			// Exceptions are only printed; the struct below is still built from whatever values
			// were assigned.
			e.printStackTrace();
		} catch (SqlParseException e) {
			e.printStackTrace();
		}
    	
    	preOpenShiftCash.setInteger("DokId", new Integer(docId));
    	preOpenShiftCash.setBigDecimal("CashValue", cash);
    	return preOpenShiftCash;
	}
	
	/**
	 * Returns true at the first entry whose OperatorId matches and whose ShiftStatus code equals
	 * the OPEN or LOCK code. A DataException on one entry is printed and the scan moves on.
	 */
	static boolean hasOpenShift(ValueList3 operators, Value2 operatorId) {
		boolean hasOpenShift = false;
		for (int i = 0; i < operators.size(); i++) {
			FieldAccessor operator = (FieldAccessor) operators.getItem(i);
			try {
				if (operator.getValue("OperatorId").compareTo(operatorId) == 0) {
					int status = operator.getInteger("ShiftStatus");
					if (status == shiftStatusCode(ShiftStatus.SHIFT_STATUS_OPEN)
						|| status == shiftStatusCode(ShiftStatus.SHIFT_STATUS_LOCK)) {
						hasOpenShift = true;
						break;
					}
				}
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		return hasOpenShift;
	}

	/**
	 * Everything runs inside one transaction: commit on success, rollback on a caught exception.
	 * The connection is closed in every path when closeConnection is true. Only operators with an
	 * open or locked shift end up in the returned list.
	 */
	static ValueList3 listOperators(String posId, DbConnection connection, UdrIdFactory converter,
			boolean closeConnection) throws DetailedException {
		StructValue operators = new StructValue(DataType4.STRUCT);
	    // The flag stays true unless commit succeeded or a catch block already rolled back. The
	    // finally block therefore rolls back only when some other exception escapes.
	    boolean rollback = true;
	    try {
	    	beginTransaction(connection);
	    	
	    	final String queryText = OperatorSql.getActiveOperatorsQuery(
				"PcPos7PrepaidUser", "PcPos7PrepaidPwd");
		    RefreshableView operatorIterator = DbOps.readOperator(
		    	connection, queryText, converter, false);
		    while (operatorIterator.next()) {
		    	FieldAccessor operatorData = operatorIterator.getModel();
		    	
		    	String roleKey = operatorData.getString("RoleKey");
				// Manager and service roles are matched case-insensitively and never listed.
				if (roleKey.equalsIgnoreCase(PrivilegeController2.managerPrivilege.getKey())
					|| roleKey.equalsIgnoreCase(PrivilegeController2.servicePrivilege.getKey())) {
					continue;
				}
				
		    	FieldStruct operator = new FieldStruct();
		    	Value2 operatorId = operatorData.getValue("OperatorId");
			    operator.setIdentifier("OperatorId",
			    	operatorData.getValue("OperatorId"));
			    operator.setInteger("OperatorType",
			    	Integer.valueOf(PcmDbController.roleLevel(roleKey)));
			    operator.setString("OperatorName", 
			    	operatorData.getString("Name") + " " + operatorData.getString("FamilyName"));
			    
			    // Passed to the user-link query as the state filter, so only a shift linked as
			    // locked or opened is returned.
			    final int LOCKED_OR_OPENED = 1;
			    Value2 shiftId = converter.nullId();
			    // A MessageException leaves shiftId as the null id. The operator is then skipped,
			    // because operators.add runs only inside the following branch.
			    try {
			    	shiftId = DbOps.readLinkedId(
			    		connection, UserLinkQueries.getUserLinkIdQuery(),
			    		UserLinkQueries.buildUserLinkParams(converter.getIntValue(operatorId), LOCKED_OR_OPENED),
			    		false, converter);
			    } catch (MessageException e) {
			    }
			    
			    //Jesli znaleziono otwarta zmiane.
			    if (!shiftId.isNull()) {
			    	operator.setIdentifier("ShiftId", shiftId);
			    	
			    	Integer shiftIdValue = converter.getIntValue(shiftId); 
				    try {
					    DocumentState shiftDocument = DbOps.readDocumentStatus(connection, shiftIdValue);
					    operator.setInteger("ShiftStatus", Integer.valueOf(
					    	shiftStatusCode(ShiftReportDb.toShiftStatus(shiftDocument))));

					    //Pobierz kase skarbajaca z zmiana.
					    RefreshableView shiftCashDeskIterator = DbFactory.readIterator(
					    	connection, ShiftHelper.cashDeskQuery(), DbFactory.intParamList(shiftId, converter), (RowTransformer) null, false);
					    // The cash desk row is assumed to exist; the result of next() is not
					    // checked before getModel().
					    shiftCashDeskIterator.next();
					    FieldAccessor shiftCashDesk = shiftCashDeskIterator.getModel();
					    operator.setString("PosName", shiftCashDesk.getString("nazwa"));
						shiftCashDeskIterator.close();

					    //Ustaw czy kasa skarbajaca z zmiana jest kasa o podanym posId.
					    BigDecimal cashDeskId = new BigDecimal(posId);
					    if (new BigDecimal(DataUtils.toInt(shiftCashDesk.getObject("KasaId"))).equals(cashDeskId)) {
					    	operator.setBoolean("IsCurrentPos", new Boolean(true));
					    } else {
					    	operator.setBoolean("IsCurrentPos", new Boolean(false));
					    }
				    	
					    //Ustal czas otwacia zmiany z dokumentu
					    if (ShiftReportDb.toShiftStatus(shiftDocument) == ShiftStatus.SHIFT_STATUS_CLEARED
					    	|| ShiftReportDb.toShiftStatus(shiftDocument) == ShiftStatus.SHIFT_STATUS_CLOSED
					    	|| ShiftReportDb.toShiftStatus(shiftDocument) == ShiftStatus.SHIFT_STATUS_OPEN
					    	|| ShiftReportDb.toShiftStatus(shiftDocument) == ShiftStatus.SHIFT_STATUS_LOCK) {
					    	RefreshableView shiftDocumentIterator = DbFactory.readIterator(
					    		connection, ShiftHelper.documentQuery(), DbFactory.intParamList(shiftId, converter), (RowTransformer) null, false);
					    	shiftDocumentIterator.next();
					    	FieldAccessor shiftDocumentData = shiftDocumentIterator.getModel();
				    		// The time is dataDod plus param3 seconds, multiplied by 1000L in long
				    		// arithmetic. For example, param3 = 3600 puts ShiftTime one hour after
				    		// dataDod.
				    		operator.setDate("ShiftTime", DateFactory.fromMillis(shiftDocumentData.getDate("dataDod").getTime()
					    		+ shiftDocumentData.getInteger("param3").intValue()*1000L).toJavaDate());
					    	
					    	shiftDocumentIterator.close();
					    }
					    
				    } catch (MessageException e) {
				    	operator.setInteger("ShiftStatus", Integer.valueOf(
				    			shiftStatusCode(ShiftStatus.SHIFT_STATUS_DAY_CLOSED)));
					   	operator.setString("PosName", "");
					    operator.setBoolean("IsCurrentPos", new Boolean(false));
				    }

	                operators.add(operator);
			    }
			    
			   
		    }
		    operatorIterator.close();
	         
		    // Commit comes after the iterator is closed; a commit failure arrives as
		    // CauseWrappedException and is rolled back below.
		    commitTransaction(connection);
		    
	    	rollback = false;
	    	
        } catch (SqlParseException e) {
        	// Each handler rolls back itself and clears the flag so the finally block does not
        	// roll back a second time.
        	rollbackTransaction(connection);
        	rollback = false;
        	throw new DetailedException(e.getMessage(), e);
        } catch (CauseWrappedException e) {
        	rollbackTransaction(connection);
        	rollback = false;
        	throw new DetailedException(e.getMessage(), e);
        } catch (DetailedException e) {
        	rollbackTransaction(connection);
        	rollback = false;
			throw e;
        } catch (DataException e) {
        	rollbackTransaction(connection);
        	rollback = false;
        	throw new DetailedException(e.getMessage(), e);
        } finally {
        	if (rollback) {
    			rollbackTransaction(connection);
        	}
        	if (closeConnection) {
        		connection.close();
        	}
        }
        return operators;
	}

	/**
	 * Maps statuses to codes: ERROR 0, OPEN 1, CLOSED 2, LOCK 3, CLEARED 4, DAY_CLOSED 5. Any
	 * other status also yields 0.
	 */
	static private int shiftStatusCode(ShiftStatus status) throws DataException {
		if (status == ShiftStatus.SHIFT_STATUS_ERROR) {
			return 0;
		}
		if (status == ShiftStatus.SHIFT_STATUS_OPEN) {
			return 1;
		}
		if (status == ShiftStatus.SHIFT_STATUS_CLOSED) {
			return 2;
		}
		if (status == ShiftStatus.SHIFT_STATUS_LOCK) {
			return 3;
		}
		if (status == ShiftStatus.SHIFT_STATUS_CLEARED) {
			return 4;
		}
		if (status == ShiftStatus.SHIFT_STATUS_DAY_CLOSED) {
			return 5;
		}
		return 0;
	}

    /**
     * A DatabaseException is rethrown wrapped. A DbConnectionException is only printed, so the
     * caller carries on as if the transaction had started.
     */
    private static void beginTransaction(DbConnection connection)
            throws CauseWrappedException {
        try {
            connection.beginTransaction();
        } catch (DatabaseException e) {
            throw new CauseWrappedException(e.getMessage(), e);
        } catch (DbConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both failure kinds are wrapped in CauseWrappedException, which listOperators handles by
     * rolling back.
     */
    private static void commitTransaction(DbConnection connection)
            throws CauseWrappedException {
        try {
            connection.commit();
        } catch (SQLException | DbConnectionException e) {
            throw new CauseWrappedException(e.getMessage(), e);
        }
    }

    /**
     * Failures are only printed. A rollback problem therefore never replaces the exception that
     * listOperators is already propagating.
     */
    private static void rollbackTransaction(DbConnection connection) {
        try {
            connection.rollbackIfActive();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DbConnectionException e) {
            e.printStackTrace();
        }
    }
}
