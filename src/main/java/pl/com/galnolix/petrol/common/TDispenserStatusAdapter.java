/*
 * Holds one dispenser's current status: fuel, amount, price, payment, temperature, hose and tank
 * numbers, error text, booking posid, state, and the elapsed work time in whole seconds. Instances
 * come from three factories: an empty one with null fuel and status, an ERROR_CONNECT one for a
 * given dispenser number, or one read from a field record, and asUdr writes the same field names
 * back. addProgressTime adds to the work time measured from timeMs while the state is LOCK, WORK
 * or RESERVED, and resets it in every other state. isStateEqual compares the subset of fields that
 * the sales queue's compareTo relies on.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;

public class TDispenserStatusAdapter
	implements IDispenserStatus  {

	/**
	 * One shared instance serves as the default for amount, fuelPrice and payment; free and
	 * lockAndClear assign this same object, not a new zero.
	 */
	private static INumber zero = TNumbersFactory.createNumber(0);

	public static TDispenserStatusAdapter createEmptyDispenserStatus() {

		return new TDispenserStatusAdapter();
	}

	public static TDispenserStatusAdapter createErrorDispenserStatus(int dn) {

		TDispenserStatusAdapter adapter = createEmptyDispenserStatus();
		adapter.setDispenserNumber(dn);
		adapter.setFuel(new TFuel());
		adapter.setStatus(DispenserStatus.ERROR_CONNECT);
		return adapter;
	}

	public static TDispenserStatusAdapter createFromUdr(FieldAccessor rec) throws DataException {

		return new TDispenserStatusAdapter(rec);
	}

	private TFuel fuel = null;
	private INumber amount = zero;
	private INumber fuelPrice = zero;
	private INumber payment = zero;
	private int dispenserNumber = 0;
	private String errorMsg = "";
	private int workTimeSec;
	private int hoseNumber = 0;
	private int fuelTankNumber = 0;
	/**
	 * Temperature 15 stays unless a record or setFuelTemp supplies another value.
	 */
	private INumber fuelTemp = TNumbersFactory.createNumber(15);
	private boolean isTempCorrect = false;
	private DispenserStatus status = null;
	private String posid = "";
	/**
	 * Start point for addProgressTime, set when the object is created; duplicate does not copy it,
	 * so a copy measures from its own creation time.
	 */
	private long timeMs = System.currentTimeMillis();

	private TDispenserStatusAdapter() {
	}

	private TDispenserStatusAdapter(FieldAccessor rec) throws DataException {
		this.fuel = new TFuel(0, rec.getStruct("fuel"));
		this.amount = TNumbersFactory.createNumber(rec.getBigDecimal("amount"));
		this.fuelPrice = TNumbersFactory.createNumber(rec.getBigDecimal("fuelPrice"));
		this.payment = TNumbersFactory.createNumber(rec.getBigDecimal("payment"));
		this.fuelTemp = TNumbersFactory.createNumber(rec.getBigDecimal("fuelTemp"));
		this.isTempCorrect = rec.getBoolean("isTempCorrect");
		this.dispenserNumber = rec.getInteger("dispenserNumber");
		this.hoseNumber = rec.getInteger("hoseNumber");
		this.fuelTankNumber = rec.getInteger("fuelTankNumber");
		this.errorMsg = rec.getString("errorMsg");
		this.workTimeSec = rec.getInteger("workTime");
		// Fallback used when the status text matches no constant; the loop below compares names
		// ignoring case, so "work" selects WORK.
		this.status = DispenserStatus.ERROR_CONNECT;

		for (DispenserStatus s : DispenserStatus.values()) {
			if (s.name().equalsIgnoreCase(rec.getString("status"))) {
				this.status = s;
				break;
			}
		}
		// posid is read only when hasField("posid") returns true; otherwise it stays an empty
		// string.
		if (rec.hasField("posid")) {
			this.posid = rec.getString("posid");
		}
	}

	public void addProgressTime() {

		long current = System.currentTimeMillis();
		// Example: with status WORK and 2500 ms since timeMs, workTimeSec grows by 2 and timeMs
		// becomes current minus 500.
		long diff = current - this.timeMs;

		if (this.getStatus()
				== DispenserStatus.LOCK
			|| this.getStatus()
				== DispenserStatus.WORK
			|| this.getStatus()
				== DispenserStatus.RESERVED) {
			// The remainder below one second is carried to the next call, because timeMs moves
			// only by the whole seconds added.
			workTimeSec += diff / 1000;
			this.timeMs = current - diff % 1000;
		} else {
			// Any other state, a null status included, resets the counter and restarts timing from
			// now.
			workTimeSec = 0;
			this.timeMs = current;
		}
	}

	/**
	 * eksportuje rekord Udr
	 */
	public FieldAccessor asUdr() {

		// Writes the field names that the record constructor reads, so a round trip keeps every
		// value except timeMs, which is not stored.
		FieldStruct rec = new FieldStruct();
		rec.setStruct("fuel", this.fuel.asUdr());
		rec.setBigDecimal("amount", this.amount.asBigDecimal());
		rec.setBigDecimal("fuelPrice", this.fuelPrice.asBigDecimal());
		rec.setBigDecimal("payment", this.payment.asBigDecimal());
		rec.setBigDecimal("fuelTemp", this.fuelTemp.asBigDecimal());
		rec.setBoolean("isTempCorrect", Boolean.valueOf(this.isTempCorrect));
		rec.setInteger("dispenserNumber", Integer.valueOf(this.dispenserNumber));
		rec.setInteger("hoseNumber", Integer.valueOf(this.hoseNumber));
		rec.setInteger("fuelTankNumber", Integer.valueOf(this.fuelTankNumber));
		rec.setString("errorMsg", this.errorMsg);
		rec.setInteger("workTime", Integer.valueOf(this.workTimeSec));
		rec.setString("status", this.status.name());
		rec.setString("posid", this.posid);

		return rec;
	}

	public TDispenserStatusAdapter duplicate() {

		TDispenserStatusAdapter adapter = new TDispenserStatusAdapter();
		// Fuel and numbers are rebuilt and strings copied with new String; the status enum
		// constant is shared.
		adapter.fuel = this.fuel.duplicate();
		adapter.amount = TNumbersFactory.createNumber(this.amount);
		adapter.fuelPrice = TNumbersFactory.createNumber(this.fuelPrice);
		adapter.payment = TNumbersFactory.createNumber(this.payment);
		adapter.fuelTemp = TNumbersFactory.createNumber(this.fuelTemp);
		adapter.dispenserNumber = this.dispenserNumber;
		adapter.hoseNumber = this.hoseNumber;
		adapter.fuelTankNumber = this.fuelTankNumber;
		adapter.isTempCorrect = this.isTempCorrect;
		adapter.errorMsg = new String(this.errorMsg);
		adapter.workTimeSec = this.workTimeSec;
		adapter.status = this.status;
		adapter.posid = new String(this.posid);

		return adapter;
	}

	public void free() {

		// fuel, fuelPrice, posid and errorMsg keep their values; only the sale figures and work
		// time are reset and the state set to READY.
		this.amount = zero;
		this.payment = zero;
		this.workTimeSec = 0;
		this.status = DispenserStatus.READY;
	}

	public void lockAndClear(boolean SALC) {

		// When SALC is true, amount, payment, work time and fuel are cleared, while fuelPrice,
		// posid and errorMsg stay; the state becomes LOCK either way.
		if (SALC) {
			this.amount = zero;
			this.payment = zero;
			this.workTimeSec = 0;
			this.setFuel(new TFuel());
		}
		this.status = DispenserStatus.LOCK;
	}

	/**
	 * @return the amount
	 */
	public INumber getAmount() {
		return amount;
	}

	/**
	 * @return the dispenserNumber
	 */
	@Override
	public int getDispenserNumber() {
		return dispenserNumber;
	}

	/**
	 * @return the errorMsg
	 */
	@Override
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @return the fuel
	 */
	@Override
	public TFuel getFuel() {
		return fuel;
	}

	/**
	 * @return the amount
	 */
	@Override
	public INumber getFuelAmount() {
		// Same field as getAmount; setAmount and setFuelAmount both write it.
		return amount;
	}

	/**
	 * @return the fuelPrice
	 */
	@Override
	public INumber getFuelPrice() {
		return fuelPrice;
	}

	/**
	 * @return the fuel tank code
	 */
	@Override
	public String getFuelTankCode() {

		// Pads to two digits: tank 7 gives "07", tank 12 gives "12".
		return (fuelTankNumber < 10 ? "0" : "") + fuelTankNumber;
	}

	public int getFuelTankNumber() {
		return fuelTankNumber;
	}

	public INumber getFuelTemp() {
		return fuelTemp;
	}

	@Override
	public INumber getFuelTemperature() {
		return this.fuelTemp;
	}

	/**
	 * @return the hose code
	 */
	@Override
	public String getHoseCode() {

		// Only the dispenser number is padded: dispenser 4 with hose 2 gives "04-2".
		return (dispenserNumber < 10 ? "0" : "") + dispenserNumber + "-" + hoseNumber;
	}

	public int getHoseNumber() {
		return hoseNumber;
	}

	/**
	 * @return the payment
	 */
	@Override
	public INumber getPayment() {
		return payment;
	}

	/**
	 * @return the status
	 */
	@Override
	public IDispenserStatus.DispenserStatus getStatus() {
		return this.status;
	}

	/**
	 * @return the workTime
	 */
	@Override
	public int getWorkTime() {
		return workTimeSec;
	}

	/**
	 * @return the isTempCorrect
	 */
	@Override
	public boolean isFuelTempAvailable() {
		return isTempCorrect;
	}

	public boolean isStateEqual(TDispenserStatusAdapter latest) {

		// Hose, tank, temperature, temperature flag and timeMs are not compared, so statuses that
		// differ only there count as equal. Fuel is matched by id and name, and the numbers by
		// compareTo, so values of equal size count as equal.
		if (this.status
			!= latest.status) {
			return false;
		}

		if (this.workTimeSec
			!= latest.workTimeSec) {
			return false;
		}
		if (this.fuel.getId()
			!= latest.fuel.getId()) {
			return false;
		}
		if (this.fuel.getName().compareTo(latest.fuel.getName())
			!= 0) {
			return false;
		}
		if (this.amount.compareTo(latest.amount)
			!= 0) {
			return false;
		}
		if (this.fuelPrice.compareTo(latest.fuelPrice)
			!= 0) {
			return false;
		}
		if (this.payment.compareTo(latest.payment)
			!= 0) {
			return false;
		}
		if (this.posid.compareTo(latest.posid)
			!= 0) {
			return false;
		}
		if (this.errorMsg.compareTo(latest.errorMsg)
			!= 0) {
			return false;
		}

		return true;
	}

	/**
	 * @return the isTempCorrect
	 */
	public boolean isTempCorrect() {

		return isTempCorrect;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(INumber amount) {
		this.amount = amount;
	}

	public void setBookingPosid(String posid) {

		// Stores a new String built from the argument rather than the passed reference.
		this.posid = new String(posid);
	}

	/**
	 * @param dispenserNumber the dispenserNumber to set
	 */
	public void setDispenserNumber(int dispenserNumber) {
		this.dispenserNumber = dispenserNumber;
	}

	/**
	 * @param errorMsg the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * @param fuel the fuel to set
	 */
	public void setFuel(TFuel fuel) {
		this.fuel = fuel;
	}

	/**
	 * @param value the amount to set
	 */
	public void setFuelAmount(INumber value) {
		this.amount = value;
	}

	/**
	 * @param fuelPrice the fuelPrice to set
	 */
	public void setFuelPrice(INumber fuelPrice) {
		this.fuelPrice = fuelPrice;
	}

	/**
	 * @param fuelTankNumber the fuelTankNumber to set
	 */
	public void setFuelTankNumber(int fuelTankNumber) {
		this.fuelTankNumber = fuelTankNumber;
	}

	public void setFuelTemp(INumber fuelTemp) {

		this.fuelTemp = fuelTemp;
	}

	/**
	 * @param hoseNumber the hoseNumber to set
	 */
	public void setHoseNumber(int hoseNumber) {
		this.hoseNumber = hoseNumber;
	}

	/**
	 * @param payment the payment to set
	 */
	public void setPayment(INumber payment) {
		this.payment = payment;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(DispenserStatus status) {
		this.status = status;
	}

	public void setTempCorrect(boolean isTempCorrect) {

		this.isTempCorrect = isTempCorrect;
	}

	/**
	 * @param workTime the workTime to set
	 */
	public void setWorkTime(int workTime) {
		this.workTimeSec = workTime;
	}

	@Override
	public String getBookingPosid() {
		return this.posid;
	}

	public void setTimeParam(long timeMs, int workTimeSec) {
		// Sets both timing values together so that addProgressTime continues from the given start
		// point and count.
		this.timeMs = timeMs;
		this.workTimeSec = workTimeSec;
	}

	public long getLongTimeMs() {
		return this.timeMs;
	}

	public boolean isWorking() {
		// RESERVED does not count as working here, although addProgressTime keeps timing in
		// RESERVED.
		return this.status == DispenserStatus.WORK || this.status == DispenserStatus.LOCK;
	}

}
