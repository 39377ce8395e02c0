package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

/**
 * Cashier shift and session access of the PosPremium database. posGroupName is the POS name that
 * the shift row mappers mark as the current position (IsCurrentPos); empty until a listing sets it.
 */
class OperatorShiftDb {

	static String posGroupName = "";
}
