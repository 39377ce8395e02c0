/*
 * Implements ReceiptRepository2 by reading the static PosPremiumDb.dbController field on every
 * call, so that field must already hold a controller set by one of PosPremiumDb's open methods.
 * Most methods hand their arguments straight to one controller method and return its result
 * unchanged. getBalance instead borrows a connection from the controller's backup queue, reads the
 * balance through ExtraAmount1 and returns the connection afterwards.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.ExtraAmount1;
import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.PointsFilter;
import unnamed.RefreshableView;
import unnamed.ReceiptRepository2;
import unnamed.RuleType;
import unnamed.SqlParseException;
import unnamed.Value2;

/**
 * Prosty dostawca danych przekazujący wywołania bezpośrednio do kontrolera bazy
 */
class PosPremiumDataProvider implements ReceiptRepository2 {

	@Override
	public INumber getNumber(String itemCode) throws DetailedException {
		return PosPremiumDb.dbController.getCustomerPoints(itemCode);
		
	}
	/** Saldo konta klienta o danym identyfikatorze, z bazy lokalnej jak getCustomerPoints */
	@Override
	public INumber getBalance(int accountId) throws DetailedException {
		// Always borrows from the backup queue, whereas PosPremiumDb.createReadAccess chooses the
		// main or backup queue by isMainQueueActive. The resource is taken before the try, so a
		// failed acquire never reaches the close below.
		DbConnection connection = PosPremiumDb.dbController.getBackupQueue().acquireResource();
		try {
			return ExtraAmount1.getBalance(connection, accountId, false);
		} catch (SqlParseException ex) {
			// Both checked failure types are rewrapped with the same message and the original
			// cause, so callers only ever deal with DetailedException.
			throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs on success and on either exception, so each borrowed connection goes back to
			// the queue exactly once.
			connection.close();
		}
	}
	@Override
	public FieldAccessor[] findByName(String shortName) throws DetailedException {
		return PosPremiumDb.dbController.findByCode(shortName);
	}
	@Override
	public FieldAccessor[] findByNameAndSize(String shortName, Integer idBranch, boolean useTaxFree)
			throws DetailedException {
		
		return PosPremiumDb.dbController.findByCodeAndId(shortName, idBranch, useTaxFree);
	}
	
	@Override
	public void setNumber(String itemCode, INumber accountPoints) throws DetailedException {
		PosPremiumDb.dbController.updateDocument(itemCode, accountPoints);
		
	}
	
	@Override
	public FieldAccessor[] findAllItems() throws DetailedException{
		return PosPremiumDb.dbController.getAllItems();
		
	}
	@Override
	public FieldAccessor[] findAll(boolean useTaxFree) throws DetailedException{
		return PosPremiumDb.dbController.getItems(useTaxFree);
		
	}
	/**
	 * Declares no checked exception, so findFirstId on the controller can fail only with unchecked
	 * exceptions.
	 */
	@Override
	public Integer findCode(String taxNumber)  {
		
		return PosPremiumDb.dbController.findFirstId(taxNumber);
	}
	@Override
	public Value2 nextId() throws DetailedException {
		
		return PosPremiumDb.dbController.findDefaultRecord();
		
	}
	
	/**
	 * Like findCode, this declares no checked exception, matching the controller's findLotId.
	 */
	@Override
	public Integer findIdOrCreate(String taxSerial, Integer Id)  {
		return PosPremiumDb.dbController.findLotId(taxSerial, Id);
	}
	@Override
	public int countItems(boolean useTaxFree, PointsFilter pointsFilter) throws DetailedException {
		return PosPremiumDb.dbController.countItems(useTaxFree, pointsFilter);
		
	}

	@Override
	public RefreshableView findShift(String wareHouseSerial) throws DetailedException {
		return PosPremiumDb.dbController.findByName(wareHouseSerial);
		
	}
	@Override
	public String findLabel(Value2 key, String name) throws DetailedException {
		return PosPremiumDb.dbController.readSetting(key, name);
		
	}
	@Override
	public ArrayList findList(String serial, Integer structId) throws DetailedException {
		return PosPremiumDb.dbController.listByCode(serial, structId);
	}
	/**
	 * All five filter arguments reach findByRange unchanged; any checks on the day count or date
	 * order happen there, not here.
	 */
	@Override
	public FieldAccessor[] findMatching(int minDays, RuleType[] types, RuleStatus status, CalendarDate from, CalendarDate to) throws DetailedException {
		return PosPremiumDb.dbController.findByRange(minDays, types, status, from, to);
	}
	
	@Override
	public FieldAccessor findById(Value2 orderId) throws DetailedException {
		return PosPremiumDb.dbController.findByLocation(orderId);
	}
	@Override
	public FieldAccessor findByKey(String key) throws DetailedException {
		return PosPremiumDb.dbController.findByKey(key);
	}
	

}
