/*
 * Simulates a fuel station on its own thread. run builds four fuels, four tanks with random gauge
 * readings, ten dispensers with random hose totalizers and one status per dispenser. It then
 * advances each dispenser's state about every 100 ms and hands the changed statuses to a
 * PetrolEventListener. Other threads only add dispenser numbers to request sets through the
 * synchronized request methods. The loop drains those sets under the same lock, so a lock,
 * force-lock, ready, release or reset request takes effect on a later pass, not during the call.
 * Price changes, booking ids and totalizer reads also take that lock, and stopSimulation ends the
 * loop and waits for the thread.
 */
package pl.com.galnolix.petrol.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IChangeFuelPrice;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenserStatus;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.petrol.common.TDispenserTotalizer;
import pl.com.galnolix.petrol.common.TFuel;
import pl.com.galnolix.petrol.common.THoseTotalizer;
import pl.com.galnolix.petrol.common.TTankTotalizer;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.FieldStruct;
import unnamed.StringUtils;

class FuelStationSimulator extends Thread {
    
    /**
     * Shared zero used to clear amounts, prices and payments here and in SimulatedDispenserStatus.
     */
    static final INumber ZERO = TNumbersFactory.ZERO;

    private PetrolEventListener statusListener = null;
    /**
     * The fuel, dispenser, tank and totalizer arrays start empty and are replaced by run, so the
     * getters return empty arrays until the thread has built the station.
     */
    private TFuel[] fuels = new TFuel[0];
    private ClientDispenser[] dispensers = new ClientDispenser[0];
    private FuelTank[] tanks = new FuelTank[0];
    private TDispenserTotalizer[] dispenserTotalizers = new TDispenserTotalizer[0];
    private TTankTotalizer[] tankTotalizers = new TTankTotalizer[0];
    /**
     * Checked once per loop pass; volatile so a stop set by another thread is seen by the
     * simulator thread.
     */
    private volatile boolean stopRequested;
    /**
     * Parallel to dispensers: index i holds the state of dispensers[i], whose number is i + 1.
     */
    private SimulatedDispenserStatus[] dispenserStates = new SimulatedDispenserStatus[0];
    /**
     * Each request set holds dispenser numbers as boxed Integers; a number is removed once the
     * loop has acted on it, and adding the same number twice before then counts as one request.
     */
    private HashSet resetRequests = new HashSet();
    private HashSet lockRequests = new HashSet();
    private HashSet forceLockRequests = new HashSet();
    private HashSet readyRequests = new HashSet();
    private HashSet releaseRequests = new HashSet();

    /**
     * Sends the whole state array at once so a new listener starts with every dispenser; before
     * run has built the states that array is empty. The loop only advances dispensers while a
     * listener is set.
     */
    void setStatusListener(PetrolEventListener statusListener) {
	this.statusListener = statusListener;
	if (this.statusListener!=null)
	    this.statusListener.onDispenserStatus(dispenserStates);
    }
    
    /**
     * Packs the fuel data into a FieldStruct and lets TFuel build itself from it; the number field
     * is always 0 and the price is stored as a BigDecimal.
     */
    private TFuel createFuel(int id, String name, String barcode, INumber price) throws DataException {
	FieldStruct udr = new FieldStruct();
	udr.setInteger("id", Integer.valueOf(id));
	udr.setString("name", name);
	udr.setString("barcode", barcode);
	udr.setBigDecimal("price", price.asBigDecimal());
	udr.setInteger("number", Integer.valueOf(0));
	return TFuel.createFromUdr(udr);
    }

    /**
     * Takes a 1-based dispenser number: 1 maps to index 0, while 0 or anything above the dispenser
     * count is ignored. Clearing the reservation stores an empty string, which getStatus treats as
     * no booking.
     */
    synchronized void setBookingPosid(String posid, int dispenserNumber, boolean reserved) {
	if (--dispenserNumber > -1 && dispenserNumber<dispenserStates.length) {
	    dispenserStates[dispenserNumber].bookingPosid = reserved ?
		    posid : "";
	}
    }
    
    /**
     * Clears every dispenser booked by this posid, not just the first one found.
     */
    synchronized void clearBookingPosid(String posid) {
	if (dispenserStates!=null) {
	    for (SimulatedDispenserStatus dispenserStat : dispenserStates) {
		if (posid.compareTo(dispenserStat.bookingPosid)==0) {
		    dispenserStat.bookingPosid = "";
		}
	    }
	}
    }
    
    /**
     * Liquid dispensers get three hoses; the simulation loop picks hoses by position 0, 1 and 2 to
     * go with fuels 0, 1 and 2.
     */
    private ClientHose[] createLiquidHoses(int dispenserNumber) {
	return new ClientHose[]{
	    new ClientHose(1, dispenserNumber, 2),
	    new ClientHose(2, dispenserNumber, 4),
	    new ClientHose(3, dispenserNumber, 3)
	};
    }

    /**
     * Gas dispensers have one hose, which the loop pairs with the fourth fuel.
     */
    private ClientHose[] createGasHoses(int dispenserNumber) {
	return new ClientHose[]{
	    new ClientHose(1, dispenserNumber, 1)
	};
    }

    IFuel[] getFuels() {
	return fuels;
    }

    IDispenser[] getDispensers() {
	return dispensers;
    }

    ITank[] getTanks() {
	return tanks;
    }

    /**
     * Reset requests are consumed only by the LOCK and FORCE_LOCK branch of the loop, so a reset
     * for a dispenser in another state stays queued until that dispenser is locked.
     */
    synchronized void requestReset(int dispenserNumber) {
	resetRequests.add(dispenserNumber);
    }

    /**
     * Replaces the set with the numbers 1 to the dispenser count, which relies on dispensers being
     * numbered from 1 in array order; called before run has built the states, it leaves the set
     * empty.
     */
    synchronized void requestForceLockAll() {
	forceLockRequests = new HashSet();
	for (int i = 1; i < dispenserStates.length + 1; i++) {
	    forceLockRequests.add(i);
	}
    }

    synchronized void requestLock(int dispenserNumber) {
	lockRequests.add(dispenserNumber);
    }

    /**
     * Unlike requestForceLockAll, this adds to the existing set and uses each state's own
     * dispenser number.
     */
    synchronized void requestReleaseAll() {
	for (int i = 0; i < dispenserStates.length; i++) {
	    releaseRequests.add(dispenserStates[i].getDispenserNumber());
	}
    }

    synchronized void requestReady(int dispenserNumber) {
	readyRequests.add(dispenserNumber);
    }

    /**
     * Compares the code with each fuel's barcode, both trimmed, so " 1001 " finds barcode 1001;
     * only the first match is updated, an empty array is returned, and no match throws. A
     * dispenser already in WORK keeps the price it copied when its fueling began.
     */
    synchronized IChangeFuelPrice[] changeFuelPrice(String fuelCode, INumber price) throws EPetrolUdrServer {
	for (TFuel fuel : fuels) {
	    if (fuelCode.trim().compareTo(fuel.getBarcode().trim())==0) {
		fuel.setPrice(price);
		return new IChangeFuelPrice[0];
	    }
	}
	throw new EPetrolUdrServer("Brak paliwa o kodzie : " + fuelCode);
    }
    
    /**
     * Returns new TTankTotalizer objects built from each stored one's UDR form instead of the
     * stored array; a failure in any conversion aborts the whole call with EPetrolUdrServer.
     */
    synchronized ITankTotalizer[] getTankTotalizers() throws EPetrolUdrServer {
	List<TTankTotalizer> list = new ArrayList<TTankTotalizer>();
	for (int i = 0; i < tankTotalizers.length; i++) {
	    try {
		list.add(new TTankTotalizer(tankTotalizers[i].asUdr()));
	    } catch (Throwable thr) {
		throw new EPetrolUdrServer("Konwersja totalizera zbiornika", thr);
	    }
	}
	return list.toArray(new ITankTotalizer[list.size()]);
    }
    

    /**
     * With reset true, the stored sale totalizer of every THoseTotalizer is set to zero before the
     * copies are made, so this result and all later ones start from zero; quantity totalizers are
     * left alone.
     */
    synchronized IDispenserTotalizer[] getDispenserTotalizers(boolean reset) throws EPetrolUdrServer {
	if (reset) {
	    for (TDispenserTotalizer dt : dispenserTotalizers ) {
		for (IDispenserTotalizer.IHoseTotalizer ht : dt.getHoseTotalizers() ) {
		    if (ht instanceof THoseTotalizer) {
			((THoseTotalizer)ht).setSaleTotalizer(TNumbersFactory.ZERO);
		    }
		}
	    }
	}
	List<TDispenserTotalizer> list = new ArrayList<TDispenserTotalizer>();
	for (int i = 0; i < dispenserTotalizers.length; i++) {
	    try {
		list.add(new TDispenserTotalizer(dispenserTotalizers[i].asUdr()));
	    } catch (Throwable thr) {
		throw new EPetrolUdrServer("Konwersja totalizera dystrybutora", thr);
	    }
	}
	return list.toArray(new IDispenserTotalizer[list.size()]);
    }

    @Override
    public void run() {
	// A fueling must pass this amount before the loop may randomly stop it.
	INumber minAmountAuthorized = TNumbersFactory.createNumber(5);
	try {
	    fuels = new TFuel[]{
		createFuel(1, "Pb 95", "1001", TNumbersFactory.createNumber(4.12)),
		createFuel(2, "Pb 98", "1002", TNumbersFactory.createNumber(4.44)),
		createFuel(3, "ON", "1003", TNumbersFactory.createNumber(3.99)),
		createFuel(4, "LPG", "1005", TNumbersFactory.createNumber(1.67))
	    };
	} catch (DataException e) {
	    // If any fuel cannot be built the thread ends here, leaving every array empty and never
	    // entering the loop.
	    return;
	} 
	// Tank i holds fuel i, because the tank codes follow the fuel barcodes in the same order; the
	// totalizer loop below relies on that pairing.
	tanks = new FuelTank[]{
	    new FuelTank("1001", "Zbiornik benzyny 95", 1, TNumbersFactory.createNumber(10000),false),
	    new FuelTank("1002", "Zbiornik benzyny 98", 2, TNumbersFactory.createNumber(10000), false),
	    new FuelTank("1003", "Zbiornik oleju", 3, TNumbersFactory.createNumber(10000), false),
	    new FuelTank("1005", "Zbiornik gazu", 4, TNumbersFactory.createNumber(10000), false)
	};
	// Quantities are this factor times the level in millimetres.
	int kg_mm = 3;
	tankTotalizers = new TTankTotalizer[tanks.length];
	for (int i = 0; i < tankTotalizers.length; i++) {
	    TTankTotalizer tt = new TTankTotalizer();
	    tt.setFuelName(fuels[i].getName());
	    tt.setFuelBarcode(fuels[i].getBarcode());
	    tt.setTankNumber(tanks[i].getNumber());
	    tt.setErrorDescription("");
	    tt.setErrorNumber(0);
	    tt.setTemperature(true);
	    // Temperature is 15 plus a random value below 6, rounded to two places.
	    tt.setTemperature(TNumbersFactory.createNumber(15).add(randomNumber(6)));
	    tt.setFuelLevelMm(true);
	    // Tank 0 always reads 400 mm; tank i reads 400 plus i times a random integer from 0 to 99.
	    // For example, tank 2 with a draw of 50 reads 500 mm and a quantity of 1500.
	    tt.setFuelLevelMm(400+i * randomInt(100));
	    tt.setFuelQuantity(true);
	    tt.setFuelQuantity(TNumbersFactory.createNumber(
		    kg_mm * tt.getFuelLevelMm()));
	    tt.setFuelQuantity15(true);
	    tt.setFuelQuantity15(tt.getFuelQuantity().add(tt.getTemperatute()));
	    tt.setWaterLevelMm(true);
	    // Water follows the same pattern: tank 0 reads 10 mm, which gives a water quantity of 30.
	    tt.setWaterLevelMm(10 + i * randomInt(10));
	    tt.setWaterQuantity(true);
	    tt.setWaterQuantity(TNumbersFactory.createNumber(
		    kg_mm * tt.getWaterLevelMm()));
	    tankTotalizers[i] = tt;
	}

	// Dispensers 6 and 7 are gas and get the single hose; the rest are liquid with three hoses.
	dispensers = new ClientDispenser[]{
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 1, 1, createLiquidHoses(1)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 2, 1, createLiquidHoses(2)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 3, 1, createLiquidHoses(3)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 4, 1, createLiquidHoses(4)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 5, 1, createLiquidHoses(5)),
	    new ClientDispenser(IDispenser.DispenserType.GAS, 6, 1, createGasHoses(6)),
	    new ClientDispenser(IDispenser.DispenserType.GAS, 7, 1, createGasHoses(7)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 8, 1, createLiquidHoses(8)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 9, 1, createLiquidHoses(9)),
	    new ClientDispenser(IDispenser.DispenserType.LIQUID, 10, 1, createLiquidHoses(10))
	};
	// One hose totalizer per hose, with a random quantity below 100000 and a random sale below
	// 1000, both rounded to two places.
	dispenserTotalizers = new TDispenserTotalizer[dispensers.length];
	for (int i = 0; i < dispensers.length; i++) {
	    ClientDispenser dispenser = dispensers[i];
	    IDispenser.IDispenserHose[] hoses = dispenser.getAllHoses();
	    ArrayList list = new ArrayList();
	    for (int j = 0; j < hoses.length; j++) {
		IDispenser.IDispenserHose h = hoses[j];
		THoseTotalizer ht = new THoseTotalizer(0, 0);
		ht.setClearRefused(false);
		ht.setDispenserNumber(h.getDispenserNumber());
		ht.setHoseNumber(h.getHoseNumber());
		ht.setQuantityOK(true);
		ht.setQuantityTotalizer(randomNumber(100000));
		ht.setSaleOK(true);
		ht.setSaleTotalizer(randomNumber(1000));
		list.add(ht);
	    }
	    dispenserTotalizers[i] = new TDispenserTotalizer(
		    list, dispenser.getNumber());
	}
	// States are created READY and tied to the dispenser with the same index.
	dispenserStates = new SimulatedDispenserStatus[dispensers.length];
	for (int i = 0; i < dispenserStates.length; i++) {
	    dispenserStates[i] = new SimulatedDispenserStatus(this);
	    dispenserStates[i].dispenser = dispensers[i];
	}
	StringUtils.sleep(800);
	// On the first pass every dispenser is stepped regardless of its state or dirty flag.
	boolean first = true;
	while (!stopRequested) {
	    // resetSet marks dispensers returned to READY by a ready or release request in this pass,
	    // so the READY branch reports them once instead of starting a new fueling.
	    HashSet<Integer> resetSet = new HashSet<Integer>();
	    List<SimulatedDispenserStatus> list = new ArrayList<SimulatedDispenserStatus>();
	    // With no listener set nothing is processed: requests stay queued and all states stay as
	    // they are.
	    if (statusListener!=null) {
		// Requests and state changes are handled under the simulator's lock, the same one the
		// request methods take, so no request can be added halfway through a dispenser's update.
		synchronized (this) {
		for (int i = 0; i < dispenserStates.length; i++) {
		    // A lock request stops a fueling with LOCK, and any other state not already LOCK, such
		    // as READY, becomes FORCE_LOCK. The request is used up either way, and the dispenser
		    // is marked dirty so it is stepped in this pass.
		    if (lockRequests.contains(dispenserStates[i].getDispenserNumber())) {
			if (dispenserStates[i].status!=IDispenserStatus.DispenserStatus.LOCK) {
			    if (dispenserStates[i].status==IDispenserStatus.DispenserStatus.WORK) {
				dispenserStates[i].status = IDispenserStatus.DispenserStatus.LOCK;
			    } else {
				dispenserStates[i].status = 
				    IDispenserStatus.DispenserStatus.FORCE_LOCK;
			    }
			}
			lockRequests.remove(dispenserStates[i].getDispenserNumber());
			dispenserStates[i].dirty = true;
		    }
		    // Force lock leaves a dispenser in LOCK or WORK as it is, so a fueling in progress is
		    // not cut off.
		    if (forceLockRequests.contains(dispenserStates[i].getDispenserNumber())) {
			if (dispenserStates[i].status!=IDispenserStatus.DispenserStatus.LOCK &&
				dispenserStates[i].status!=IDispenserStatus.DispenserStatus.WORK) {
			    dispenserStates[i].status = 
				IDispenserStatus.DispenserStatus.FORCE_LOCK;
			}			
			forceLockRequests.remove(dispenserStates[i].getDispenserNumber());
			dispenserStates[i].dirty = true;
		    }
		    // Ready acts only on FORCE_LOCK, clearing the sale data; a ready request for any other
		    // state is dropped.
		    if (readyRequests.contains(dispenserStates[i].getDispenserNumber())) {
			if (dispenserStates[i].status == IDispenserStatus.DispenserStatus.FORCE_LOCK) {
			    dispenserStates[i].status = IDispenserStatus.DispenserStatus.READY;
			    dispenserStates[i].workSeconds = 0;
			    dispenserStates[i].fuelAmount = ZERO;
			    dispenserStates[i].fuel = null;
			    dispenserStates[i].payment = ZERO;
			    dispenserStates[i].fuelPrice = ZERO;
			    dispenserStates[i].bookingPosid = "";	  
			    resetSet.add(dispenserStates[i].getDispenserNumber());
			}
			readyRequests.remove(dispenserStates[i].getDispenserNumber());
			dispenserStates[i].dirty = true;
		    }
		    if (releaseRequests.contains(dispenserStates[i].getDispenserNumber())) {
			if (dispenserStates[i].status == IDispenserStatus.DispenserStatus.FORCE_LOCK) {
			    dispenserStates[i].status = IDispenserStatus.DispenserStatus.READY;
			    dispenserStates[i].workSeconds = 0;
			    dispenserStates[i].fuelAmount = ZERO;
			    dispenserStates[i].fuel = null;
			    dispenserStates[i].payment = ZERO;
			    dispenserStates[i].fuelPrice = ZERO;
			    dispenserStates[i].bookingPosid = "";	  
			    resetSet.add(dispenserStates[i].getDispenserNumber());
			}
			// A LOCK dispenser keeps its status on release; the LOCK branch below reports it on
			// every pass anyway.
			if (dispenserStates[i].status == IDispenserStatus.DispenserStatus.LOCK) {
			    resetSet.add(dispenserStates[i].getDispenserNumber());
			}			
			releaseRequests.remove(dispenserStates[i].getDispenserNumber());
			dispenserStates[i].dirty = true;
		    }
		    // A dispenser is stepped if it is locked or fueling, was touched by a request, this is
		    // the first pass, or a 3 in 1000 chance comes up. Otherwise FORCE_LOCK and READY
		    // dispensers are left alone.
		    if (dispenserStates[i].status == IDispenserStatus.DispenserStatus.LOCK
			|| dispenserStates[i].status == IDispenserStatus.DispenserStatus.WORK
			|| dispenserStates[i].dirty
			|| first
			|| randomChance(3)) {
			dispenserStates[i].updateWorkTime();
			switch (dispenserStates[i].status) {
			    case READY:
				// An idle dispenser starts a fueling with a 500 in 1000 chance per step, unless it
				// was reset in this pass.
				if (randomChance(500) && !resetSet.contains(dispenserStates[i].getDispenserNumber())) {
				    if (dispenserStates[i].dispenser.getDispenserType()==IDispenser.DispenserType.GAS) {
					dispenserStates[i].fuel = fuels[3];
					dispenserStates[i].fuelPrice = fuels[3].getPrice();
					dispenserStates[i].hose = (ClientHose) dispensers[i].getAllHoses()[0];
				    } else {
					// randomInt(6) yields 0 to 5. A roll of 1 picks the first fuel on hose 0 and 2
					// picks the second on hose 1, while 0, 3, 4 and 5 all pick the third fuel on
					// hose 2, so that fuel comes up four times in six.
					switch (randomInt(6)) {
					    case 1:
						dispenserStates[i].fuel = fuels[0];
						dispenserStates[i].fuelPrice = fuels[0].getPrice();
						dispenserStates[i].hose = (ClientHose) dispensers[i].getAllHoses()[0];
						break;
					    case 2:
						dispenserStates[i].fuel = fuels[1];
						dispenserStates[i].fuelPrice = fuels[1].getPrice();
						dispenserStates[i].hose = (ClientHose) dispensers[i].getAllHoses()[1];
						break;
					    default:
						dispenserStates[i].fuel = fuels[2];
						dispenserStates[i].fuelPrice = fuels[2].getPrice();
						dispenserStates[i].hose = (ClientHose) dispensers[i].getAllHoses()[2];
						break;
					}
				    }
				    // The price was copied into the state above, so later price changes do not
				    // affect this fueling.
				    dispenserStates[i].status = IDispenserStatus.DispenserStatus.WORK;
				    dispenserStates[i].workSeconds = 0;
				    list.add(dispenserStates[i]);
				} else if (resetSet.contains(dispenserStates[i].getDispenserNumber())) {
				    resetSet.remove(dispenserStates[i].getDispenserNumber());
				    list.add(dispenserStates[i]);
				}
				break;
			    case FORCE_LOCK:
			    case LOCK:
				// Reset returns the dispenser to READY with all sale data and the hose cleared. A
				// FORCE_LOCK dispenser only reaches here on a pass where it is stepped, so its
				// reset waits for a request that marks it dirty or for the random chance.
				if (resetRequests.contains(dispenserStates[i].dispenser.getNumber())) {
				    dispenserStates[i].status = IDispenserStatus.DispenserStatus.READY;
				    dispenserStates[i].workSeconds = 0;
				    dispenserStates[i].fuelAmount = ZERO;
				    dispenserStates[i].hose = null;
				    dispenserStates[i].fuel = null;
				    dispenserStates[i].payment = ZERO;
				    dispenserStates[i].fuelPrice = ZERO;
				    dispenserStates[i].bookingPosid = "";
				    resetRequests.remove(dispenserStates[i].dispenser.getNumber());
				}
				// Locked dispensers are reported whether or not a reset was applied.
				list.add(dispenserStates[i]);
				break;
			    case WORK:
				// Once more than 5 has been dispensed, each pass has a 5 in 1000 chance of
				// locking; the amount still grows in that same pass.
				if (dispenserStates[i].fuelAmount.compareTo(minAmountAuthorized) > 0) {
				    if (randomChance(5)) {
					dispenserStates[i].status = IDispenserStatus.DispenserStatus.LOCK;
				    }
				}
				// Each pass adds a random amount below 0.1 and recomputes the payment from the
				// total: for example, 2.00 at 4.12 gives 8.24.
				dispenserStates[i].fuelAmount =
					dispenserStates[i].fuelAmount.
					add(TNumbersFactory.createNumber(randomDouble(0.1)));
				dispenserStates[i].payment =
					dispenserStates[i].fuelAmount.multiply(dispenserStates[i].fuelPrice).round(2);
				list.add(dispenserStates[i]);
				break;
			}
			// Cleared after the step, so a request forces only one extra step.
			dispenserStates[i].dirty = false;
		    }
		}
		}
		// Sits after the dispenser loop, so the listener is called once per pass with all the
		// states collected.
		if (!list.isEmpty()) {
		    // Called outside the synchronized block, so request methods are not blocked while the
		    // listener runs; a pass with nothing collected sends nothing.
		    statusListener.onDispenserStatus(list.toArray(new SimulatedDispenserStatus[list.size()]));
		}
	    }
	    first = false;
	    StringUtils.sleep(100);
	}
    }

    // Returns true with a probability of mask/1000.
    private boolean randomChance(int mask) {
	// roll runs from 0 to 999; for a mask of 3 only 997, 998 and 999 pass.
	int roll = (int) (Math.random() * 1000D);
	return roll >= (1000 - mask);
    }

    private INumber randomNumber(double max) {
	// Random value from 0 up to max, rounded to two decimal places.
	return TNumbersFactory.createNumber(Math.random() * max).round(2);
    }

    /**
     * Whole number from 0 to max - 1, for example 0 to 5 for a max of 6.
     */
    private int randomInt(int max) {
	return (int) (Math.random() * (max * 1d));
    }

    private double randomDouble(double max) {
	return Math.random() * max;
    }

    /**
     * Sets the flag and waits for the thread to finish, which happens after the current pass and
     * its 100 ms sleep; an interrupt ends the wait early without an error.
     */
    void stopSimulation() {
	stopRequested = true;
	try {
	    join();
	} catch (InterruptedException e) {
	}
    }
}
