/*
 * Static data access for daily fiscal reports and their per-rate VAT rows. A UdrIdFactory set
 * through setDatabase is shared by these methods and by the mappers, which use it to pack a pos id
 * and a report id into one pair identifier and to unpack it again. Readers bind positional or
 * named parameters and pass the rows to a mapper. saveFiscalReportDaily runs the header INSERT or
 * UPDATE and the VAT rows in one transaction. Most public methods take a closeConnection flag that
 * decides whether they close the connection.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class FiscalReportDao {
	
	/**
	 * Null until setDatabase runs; the methods and mappers that call getDatabase dereference it
	 * without a check.
	 */
	private static UdrIdFactory db = null;
	
	static UdrIdFactory  getDatabase() {
		return db;
	}

	public static void setDatabase(UdrIdFactory db) {
		FiscalReportDao.db = db;
	}
	
	/**
	 * Positional parameters, in this order: pos id, report id, rate, gross, VAT.
	 */
	private static String insertVatSql() {
		return "INSERT INTO FiscalReportVat(PosId,FiscalReportId,VatRateValue,Brutto,Vat) VALUES (?,?,?,?,?) ";
	}
	
	private static String selectFiscalReportSql() {
	    // Joins each report to its VAT rows, so one report yields one row per VAT rate; the
	    // aliases posid, frid, number, vatrate and vatValue are the names FiscalReportDailyMapper
	    // looks up.
	    String sql = " SELECT fiscalReport.posid as posid, fiscalReport.fiscalreportid as frid ,  fiscalReport.reportdate  , fiscalReport.fiscalreportnumber as number ,  fiscalReport.receiptCount , fiscalreportvat.vatratevalue as vatrate  ,  fiscalreportvat.brutto , fiscalreportvat.vat  as vatValue  ";
	    sql +=  ", fiscalReport.operatorid as operatorid ";
		sql +=  " FROM fiscalReport join fiscalreportvat on (fiscalreport.fiscalreportid = fiscalreportvat.fiscalreportid   and fiscalreport.posid = fiscalreportvat.posid ) "
		+ "WHERE  fiscalreport.posid = ? and  fiscalreport.fiscalreportid = ? ";
		return sql;
	}
	
	
private static String selectDailyReportsSql() {
	// Both date bounds are inclusive, and the descending report id order puts the newest report
	// first.
	return "SELECT fiscalReport.posid as posid, fiscalReport.fiscalreportid as frid ,  fiscalReport.reportdate  as reportDate FROM  fiscalReport "
			+ "WHERE  fiscalreport.posid = ?  and  fiscalReport.reportdate >= ? and  fiscalReport.reportdate <= ? order by fiscalReport.fiscalreportid desc ";
}
	
	
	
	public static FieldAccessor  readFiscalReportDaily2(Value2 fiscalReportId , DbConnection db , boolean closeConnection) throws SqlParseException {
	     try {
		    // Unpacks the pair identifier into the pos id at index 0 and the report id at index 1,
		    // for the two placeholders.
		    int[] ids = FiscalReportDao.getDatabase().getIntArray(fiscalReportId);
		    ArrayList  params = new ArrayList();
		    params.add(DbFactory.createParam(1, ids[0]));
		    params.add(DbFactory.createParam(2, ids[1]));
		    // FiscalReportDailyMapper groups the joined rows by report id before the result comes
		    // back as a single FieldAccessor.
		    return  DbFactory.readStruct(db, selectFiscalReportSql(),params, new FiscalReportDailyMapper(), "" , false);
	     } catch (SqlParseException e) {
	    	 throw new SqlParseException("Błąd w metodzie readFiscalReportDaily(): " + e.getMessage(), e);
	     } catch (DataException e) {
	    	 throw new SqlParseException("Błąd w metodzie readFiscalReportDaily(): " + e.getMessage(), e);
	     } finally {
	    	 // Runs on success and on failure alike, after readStruct has returned or thrown.
	    	 if (closeConnection) db.close();
	     }
	}
	
	
	
	
	
	public static RefreshableView  readFiscalReportsByDateRange(Value2 posId , CalendarDate dateFrom, CalendarDate dateTo, DbConnection db , boolean closeConnection) throws SqlParseException {
		UdrIdFactory database = FiscalReportDao.getDatabase();
		ArrayList  params = DbFactory.newParamList();
		try {
			     // posId is unpacked to a plain int and the dates are passed as Java dates; a
			     // DataException from any of these steps is rethrown as SqlParseException.
			     params.add(DbFactory.createParam(1, database.getIntValue(posId)));
			     params.add(DbFactory.createParam(2, dateFrom.toJavaDate()));
			     params.add(DbFactory.createParam(3, dateTo.toJavaDate()));
			     return  DbFactory.readIterator(db, selectDailyReportsSql(), params, new FiscalReportIdDateMapper(), false);
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (closeConnection) db.close();
		}
	}
	
	
	/**
	 * Saves one daily report and replaces its VAT rows in a single transaction. For an existing
	 * report the old VAT rows are deleted first, then the header is inserted or updated, then one
	 * VAT row is inserted per FiscalValues entry. Any failure rolls back and is rethrown as
	 * SqlParseException.
	 */
	public static void  saveFiscalReportDaily(FieldAccessor row, Value2 posId, DbConnection db , String fiscalReportId , boolean closeConnection,  UdrIdFactory database) throws SqlParseException, DbConnectionException, DatabaseException {
		
		try {
		   beginTransaction(db);
		} catch (WrappedException e) {
			// The connection is closed here because the try block below, and its finally, is never
			// reached when the transaction cannot start.
			if (closeConnection) db.close();
			throw new SqlParseException("Błąd podczas zapisu raportu dobowego. Nie można otworzyć transakcji", e);
		}
		
		 
		try {
			
			int dPosid = database.getIntValue(posId);
			// Stays 0 when the row has no PosId, which makes the DELETE below use dPosid.
			int rPosId = 0;
			// PosId is read from the row only when hasField returns true. Otherwise the posId
			// argument is used.
			if (row.hasField("PosId")) {
				rPosId = row.getInteger("PosId");
			} 
			
			int dReportId = FieldGetter.getInt(row, "FiscalReportId");
			
			// Only an existing report (id > 0) has old VAT rows, and they are deleted so that the
			// loop below re-inserts the full set instead of adding duplicates.
			if (dReportId > 0) {
			   ArrayList  params2 = SqlDbQueries.newParamList();	
			   if (rPosId != 0) params2.add(SqlDbQueries.paramInt("posid",  rPosId));
			   else params2.add(SqlDbQueries.paramInt("posid",  dPosid));
			   params2.add(SqlDbQueries.paramInt("frid",  dReportId));
			   SqlDbQueries.executeWrite(db, "DELETE FROM FiscalReportVat WHERE posid=:posid AND FiscalReportId=:frid", params2, "" , false);
			}
			
			// Returns the generated id for a new report and dReportId for an existing one, so the
			// VAT rows below link to the right header.
			int  id = saveFiscalReport(dPosid,  dReportId,  row, database, fiscalReportId, db);
			
			ValueList3 summaryList = row.getTable("FiscalValues");
			
			
			boolean taxFree=false;
			BigDecimal vatRate = new BigDecimal("0.00");
			for (int i=0;i<summaryList.size();i++) {
			         FieldAccessor r = (FieldAccessor) summaryList.getItem(i);
			         taxFree=r.getBoolean("IsVatRateTaxFree");
			         vatRate = r.getBigDecimal("VatRateValue");
			         // tax-free rates are stored as -1
			         if (taxFree)	{
			        	  vatRate = new BigDecimal(-1);
			         } 
			        
			         ArrayList  params = new ArrayList();
					 // VAT rows always take the pos id from the posId argument, even when the row
					 // carries its own PosId.
					 params.add(DbFactory.createParam(1, database.getIntValue(posId)));
					 params.add(DbFactory.createParam(2, id));
					 params.add(DbFactory.createParam(3, vatRate));
					 params.add(DbFactory.createParam(4, r.getBigDecimal("BruttoValue")));
					 params.add(DbFactory.createParam(5, r.getBigDecimal("VatValue")));
					 DbFactory.write(db, insertVatSql(),params,"" , false);
			}
		
		   commitTransaction(db);
		} catch (Exception e) {
			rollbackTransaction(db);
			throw new SqlParseException("Błąd podczas zapisu raportu dobowego", e);
	    } catch (Throwable w) {
	    	rollbackTransaction(db);
			throw new SqlParseException("Błąd podczas zapisu raportu dobowego", w);
	    } finally {
	    	if (closeConnection) db.close();  
		}	
	}
	
	
  /**
   * Builds the SQL in three parallel pieces: sql1 gathers column names and sql2 the matching :name
   * placeholders for an INSERT, while sql3 gathers name=:name pairs for an UPDATE. Each field that
   * is written adds its parameter, and only the pieces for the chosen statement grow.
   */
  private static  int  saveFiscalReport(int posid , int fiscalReportId , FieldAccessor row, UdrIdFactory database , String fiscalReportIdName , DbConnection connection) throws SqlParseException, DataException {
	 	       
	          // builds an INSERT when no report id is given, otherwise an UPDATE of the existing report
              String sql1 = "INSERT INTO FiscalReport(PosId,";
              String sql2 = " VALUES(:posid,";
	          String sql3 = "UPDATE FiscalReport SET ";
	          String sqlx = " posid = :posidn ";
	          String sql4 ="";
	          
	          boolean isNewOne = false;
	          // Any id below 1, such as 0 or -1, means a new report is inserted.
	          if (fiscalReportId < 1) isNewOne= true;
	          
	            int dPosid = 0;
				if (row.hasField("PosId")) 
					dPosid = row.getInteger("PosId");  
			 		
				ArrayList  params = SqlDbQueries.newParamList();	
 				// :posid is the row's own PosId when it is non-zero and the argument otherwise;
 				// :posidn is always the argument, so an UPDATE finds the report by :posid and sets
 				// posid to :posidn.
 				if (dPosid != 0) params.add(SqlDbQueries.paramInt("posid",  dPosid));
				else params.add(SqlDbQueries.paramInt("posid",  posid));
				params.add(SqlDbQueries.paramInt("posidn",  posid));
				params.add(SqlDbQueries.paramInt("frid", fiscalReportId));
			 	
					String  nameOfField = "OperatorId";
					// Optional columns are added only when hasField returns true. When it returns
					// false, the column is left out of both the INSERT and the UPDATE.
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField, database.getIntValue(row.getValue(nameOfField))));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
					
					nameOfField = "ReportDate";
					// DateFactory.now() is passed as the fallback value for ReportDate.
					params.add(SqlDbQueries.paramDateTime(nameOfField,  FieldGetter.getDate(row, nameOfField,DateFactory.now())));
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += ":" + nameOfField + ",";
					} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					
					
					nameOfField = "FiscalReportNumber";
					params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += ":" + nameOfField + ",";
					} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					
					
					nameOfField = "IsActive";
					// IsActive and Type are always written as 1; readLastReportDate and
					// readFiscalReportList read only reports with isactive = 1.
					params.add(SqlDbQueries.paramInt(nameOfField,  1));
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += ":" + nameOfField + ",";
					} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					
					
					
					nameOfField = "Type";
					params.add(SqlDbQueries.paramInt(nameOfField,  1));
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += ":" + nameOfField + ",";
					} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					
					nameOfField = "ReceiptCount";
					params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += ":" + nameOfField + ",";
					} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					
					
					
					nameOfField = "ExternalId";
					params.add(SqlDbQueries.paramString(nameOfField,  FieldGetter.getString(row, nameOfField)));
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += ":" + nameOfField + ",";
					} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					
					nameOfField = "CanceledReceiptCount";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
					    if (isNewOne) {
						   sql1 += nameOfField + ",";
						   sql2 += ":" + nameOfField + ",";
					    } else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
					
					
					nameOfField = "CanceledReceiptValue";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramBigDecimal(nameOfField,  FieldGetter.getBigDecimal(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
					
					nameOfField = "UniqueFiscalNumber";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramString(nameOfField,  FieldGetter.getString(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
				
					nameOfField = "DbChangesCount";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
					
					nameOfField = "PrintoutCount";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
				
					nameOfField = "MemoryResetCount";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
					
					nameOfField = "LastReceiptNo";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
					
					nameOfField = "LastPrintoutNo";
					if (row.hasField(nameOfField)) {
						params.add(SqlDbQueries.paramInt(nameOfField,  FieldGetter.getInt(row, nameOfField)));
						if (isNewOne) {
							sql1 += nameOfField + ",";
							sql2 += ":" + nameOfField + ",";
						} else sql3 += String.format("%s=:%s,", nameOfField,nameOfField);
					}	
				
					// Creation is set only on INSERT, so an UPDATE keeps the stored creation time;
					// LastUpdate closes both INSERT lists and is the last UPDATE assignment, so it
					// carries no trailing comma.
					nameOfField = "Creation";					
					if (isNewOne) {
						sql1 += nameOfField + ",";
						sql2 += "GETDATE(),";
					} 
					
					nameOfField = "LastUpdate";
					if (isNewOne) {
						sql1 += nameOfField + ")";
						sql2 += "GETDATE())";
					} else sql3 += nameOfField + "=GETDATE()";
					
				
			        int id = 0;
			   
			        String sqlStr = "";
			        if (isNewOne) {
			           sqlStr = sql1+sql2;
			        } else {
			          // For an UPDATE, sql3 ends with LastUpdate=GETDATE(), and ", posid = :posidn
			          // WHERE posid=:posid AND FiscalReportId=:frid" is appended to it.
			          sql4 += ", " + sqlx;
			          sql4 +=" WHERE posid=:posid AND FiscalReportId=:frid";
	                   sqlStr = sql3+sql4;
	               }
			        // The key column name is passed only for an INSERT, and id is used only then;
			        // parameters that the statement does not use, such as posidn and frid on an
			        // INSERT, still stay in the list.
			        id = SqlDbQueries.executeWrite(connection,sqlStr,params,isNewOne ? fiscalReportIdName : "" , false);
			      
		   if (isNewOne) return id;  else return fiscalReportId;
		   
	}	
	
	
	/**
	 * Both checked exceptions are folded into WrappedException, so the caller handles a failed
	 * start with a single catch.
	 */
	private static void beginTransaction(DbConnection con) throws WrappedException, DatabaseException, DbConnectionException {
		try {
			con.beginTransaction();
		} catch (DatabaseException e) {
			throw new WrappedException(e.getMessage(), e);
		} catch (DbConnectionException e) {
			throw new WrappedException(e.getMessage(), e);
		}
	}
	
	private static void commitTransaction(DbConnection con) throws DbConnectionException {
		try {
			con.commit();
		} catch (SQLException e) {
			// A failed commit is rethrown unchecked, and the caller's catch of Exception then
			// rolls back.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	private static void rollbackTransaction(DbConnection con) throws DbConnectionException {
		try {
			// Errors from the rollback are printed and swallowed, so the caller goes on to throw
			// the failure it was already handling.
			con.rollbackIfActive();    
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}
	
	public static RefreshableView readReceiptVat(DbConnection db , Value2 posId , CalendarDate dateFrom, boolean closeConnection) throws SqlParseException {
		   UdrIdFactory database = FiscalReportDao.getDatabase();
		   
		   // Reads only active receipts with receipt.type=1 and ReceiptVat.Type=0, one row per
		   // receipt VAT line.
		   String sql =  " select receipt.OperationDate,receipt.Creation,ReceiptVat.Vat,ReceiptVat.VatRate,Brutto,Receiptvat.Netto from receipt" + 
				  " join ReceiptVat on (Receipt.ReceiptId=ReceiptVat.ReceiptId AND Receipt.PosId=ReceiptVat.PosId)   where receipt.type=1 AND IsActive=1 AND ReceiptVat.Type=0  AND receipt.posid=:dPosid ";
				    
		   // The date filter is optional: with dateFrom null, both the clause and its parameter
		   // are left out and every matching receipt for the pos is read; the bound is exclusive.
		   if (dateFrom!=null)  sql+="and receipt.Creation > :start ";
		   RefreshableView view = null;
		   
	      try {
		   ArrayList  params = SqlDbQueries.newParamList();	
		   params.add(SqlDbQueries.paramInt("dPosid", database.getIntValue(posId)));
		   if (dateFrom!=null) {
			   params.add(SqlDbQueries.paramDateTime("start", dateFrom));
		   }
		   // The rows are returned without mapping, because the transformer is null, and
		   // closeConnection is passed on to the view.
		   view = SqlDbQueries.openRowIterator(db, sql, params, (RowTransformer) null,closeConnection) ; 
		   return view;
	     } catch (DataException e) {
	    	 throw new SqlParseException(e.getMessage(), e);
	     }  catch (SqlParseException e) {
	    	 throw new SqlParseException(e.getMessage(), e);
	     } finally {
	    	 // Closed here only when opening the view failed, since view is still null in that
	    	 // case.
	    	 if (closeConnection && view == null) db.close();
	     }
	}
	
	
	  public static CalendarDate readLastReportDate(Value2 posId, DbConnection db, boolean closeConnection) throws SqlParseException {
		   UdrIdFactory database = FiscalReportDao.getDatabase();
		   ArrayList  params = SqlDbQueries.newParamList();	
		                                                                        
	      try {
			   params.add(SqlDbQueries.paramInt("dPosid", database.getIntValue(posId)));
			   // Reports are sorted by report id descending; a null result means no row was found,
			   // and null is returned.
			   FieldAccessor dbItem = SqlDbQueries.readStructOrNull(db, lastReportDateSql(), params, (RowTransformer) null, closeConnection);
			   CalendarDate result = null;
			   if (dbItem!=null) {
			    result =  DateFactory.fromDate(dbItem.getDate("reportdate")  );
			   }
			   return result;
	     } catch (DataException e) {
	    	 throw new SqlParseException(e.getMessage(), e);
	     }  catch (SqlParseException e) {
	    	 throw new SqlParseException(e.getMessage(), e);
	     } finally {
	    	 if (closeConnection) db.close();
	     }
	  }

	  private static String lastReportDateSql() {
			return "SELECT fiscalReport.ReportDate as reportDate   FROM  fiscalReport WHERE  fiscalreport.posid = :dPosid " + 
					" and  fiscalReport.isactive = 1  order by FiscalReport.FiscalReportId desc";
	  }




/**
 * Lists the active reports in a date range, with VAT and gross totals summed per report by
 * correlated subqueries and the pos name taken from a join; true is passed to openRowIterator for
 * the connection.
 */
public static RefreshableView  readFiscalReportList(DbConnection db , CalendarDate startDate, CalendarDate endDate) throws SqlParseException {
	
	
	String sql = " SELECT FiscalReport.FiscalReportId, FiscalReport.PosId, FiscalReport.ReportDate as FiscalReportDate, FiscalReport.FiscalReportNumber, FiscalReport.ReceiptCount, FiscalReport.LastUpdate ";
	// Each subquery matches on both report id and pos id, the same pair that the join in
	// selectFiscalReportSql uses.
	sql +=   ", (SELECT SUM(FiscalReportVat.Vat) FROM FiscalReportVat WHERE FiscalReportVat.FiscalReportId = FiscalReport.FiscalReportId AND FiscalReportVat.PosId = FiscalReport.PosId) as FiscalReportTotalVat" ;
	sql +=   ", (SELECT SUM(FiscalReportVat.Brutto) FROM FiscalReportVat WHERE FiscalReportVat.FiscalReportId = FiscalReport.FiscalReportId  AND FiscalReportVat.PosId = FiscalReport.PosId) as TotalBrutto";
	sql +=   ", Pos.Name ";
	sql +=   " FROM FiscalReport"  ;
	sql +=   " JOIN Pos ON (FiscalReport.PosId = Pos.PosId) ";
	sql +=   " WHERE fiscalReport.isActive = 1 AND fiscalReport.reportdate >= :dFrom AND  fiscalReport.reportdate <= :dTo  ";
	
	
	ArrayList  params = SqlDbQueries.newParamList();	
	params.add(SqlDbQueries.paramDateTime("dFrom", startDate));
	params.add(SqlDbQueries.paramDateTime("dTo", endDate));
	return  SqlDbQueries.openRowIterator(db, sql, params, new FiscalReportListMapper(),true) ; 

	
	 
}
	
	
}
