/*
 * Holds the mutable state of one simulated dispenser and exposes it through IDispenserStatus.
 * FuelStationSimulator writes the package-private fields directly while holding its own lock, then
 * passes these objects to its listener. The getters turn a missing fuel or hose into neutral
 * values and fold a booking into the reported status.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.IDispenserStatus;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.TFuel;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SimulatedDispenserStatus implements IDispenserStatus {

    int workSeconds;
    String bookingPosid;
    ClientDispenser dispenser;
    TFuel fuel;
    ClientHose hose;
    INumber fuelAmount;
    INumber fuelPrice;
    INumber payment;
    DispenserStatus status;
    boolean dirty;
    /**
     * Time of the last counted second, used by updateWorkTime.
     */
    long lastTickMillis;
    final FuelStationSimulator simulator;
    
    SimulatedDispenserStatus(FuelStationSimulator simulator) {
	this.simulator = simulator;
	bookingPosid = "";
	fuel = null;
	hose = null;
	fuelAmount = FuelStationSimulator.ZERO;
	fuelPrice = FuelStationSimulator.ZERO;
	payment = FuelStationSimulator.ZERO;
	status = IDispenserStatus.DispenserStatus.READY;
	dirty = false;
	lastTickMillis = System.currentTimeMillis();
    }
    
    /**
     * Counts at most one second per call. The simulator calls this about every 100 ms, so
     * workSeconds rises roughly once every ten calls, and a gap of several seconds between calls
     * still adds only one.
     */
    void updateWorkTime() {
	long tick = System.currentTimeMillis();
	if (tick>=lastTickMillis+1000) {
	    lastTickMillis = tick;
	    workSeconds++;
	}
    }
    
    @Override
    public int getDispenserNumber() {
	return dispenser.getNumber();
    }

    @Override
    public String getErrorMsg() {
	return "";
    }

    @Override
    public IFuel getFuel() {
	// A new NullFuel is created on each call while no fuel is set.
	return fuel!=null ? fuel : new NullFuel(this);
    }

    @Override
    public INumber getFuelAmount() {
	return fuelAmount;
    }

    @Override
    public INumber getFuelPrice() {
	return fuelPrice;
    }

    @Override
    public INumber getPayment() {
	return payment;
    }

    @Override
    public int getWorkTime() {
	return workSeconds;
    }

    // A locked dispenser with a booking is reported as reserved.
    @Override
    public IDispenserStatus.DispenserStatus getStatus() {
	// Only LOCK is changed: with bookingPosid "ab" it is reported as RESERVED, and with an empty
	// booking as LOCK. Other statuses are returned as they are, even with a booking set.
	return (status!=IDispenserStatus.DispenserStatus.LOCK) ? status : 
		bookingPosid.length()==0 ? status : IDispenserStatus.DispenserStatus.RESERVED;
    }
    
    @Override
    public String getFuelTankCode() {
	// "0" is returned while no hose is assigned, as after a reset.
	return hose!=null ? hose.getFuelTankCode() : "0";
    }

    @Override
    public INumber getFuelTemperature() {
	return TNumbersFactory.createNumber(15);
    }
    
    @Override
    public String getHoseCode() {
	return hose!=null ? hose.getHoseCode() : "0";
    }

    @Override
    public boolean isFuelTempAvailable() {
	return false;
    }

    @Override
    public String getBookingPosid() {
	return bookingPosid;
    }

}
