/*
 * Rebuilds the station status cache from live automation data: it clears the cache, assigns the
 * next document number, reads dispensers, dispenser totalizers, tanks and tank totalizers from the
 * petrol client, then adds one tank record per tank totalizer and one hose record per hose
 * totalizer, each list sorted afterwards. Progress moves 0, 25, 50, 75, 100 percent across the
 * four reads. Any failure is stored in error for the owner, and progress is ended on every path so
 * the waiting owner resumes.
 */
package unnamed;

import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenser.IDispenserHose;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.IDispenserTotalizer.IHoseTotalizer;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class StatusDocumentTask implements Runnable {

    StationException error;
    final StationStatusService owner;
    private final ProgressLogger progress;

    StatusDocumentTask(StationStatusService owner, ProgressLogger progress) {
        super();
        this.owner = owner;
        this.error = null;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Passed as the last value of every hose record.
        INumber ZERO = TNumbersFactory.ZERO;

        try {
            // Clearing first keeps records from an earlier run out; lastUpdate is set before
            // numbering because both data source calls take it as the date.
            owner.cache.clear();
            owner.cache.lastUpdate = DateFactory.now();
            owner.cache.mode = ControlMode.Auto;

            // The stored counter for SS documents is incremented before asking for the number,
            // e.g. a counter of 7 requests document 8; the counter itself is not written back
            // here.
            int pos = owner.dataSource.readDocumentCounter(RecordType.SS, owner.cache.lastUpdate);
            pos = pos + 1;
            owner.cache.docNumber = owner.dataSource.nextDocumentNumber(RecordType.SS, owner.cache.lastUpdate, (pos));

            String title = "Odczyt automatyki - ";

            progress.setTitle2(title);
            progress.setProgress(ProgressUnit.PERCENT, 0);

            // odczyt dystrybutorów
            progress.setTitle2(title + "dystrybutory");
            IDispenser[] dispensers = owner.petrolClient.getDispensers();
            progress.setProgress(ProgressUnit.PERCENT, 25);

            // odczyt totalizerów dystrybutorów
            progress.setTitle2(title + "totalizery dystrybutorów");
            IDispenserTotalizer[] dispensersTotalizers = owner.petrolClient.getDispenserTotalizers(false);
            progress.setProgress(ProgressUnit.PERCENT, 50);

            // odczyt zbiorników
            progress.setTitle2(title + "zbiorniki");
            ITank[] tanks = owner.petrolClient.getTanks();
            progress.setProgress(ProgressUnit.PERCENT, 75);

            // odczyt totalizerów zbiorników
            progress.setTitle2(title + "totalizery zbiorników");
            ITankTotalizer[] tanksTotalizers = owner.petrolClient.getTankTotalizers();
            progress.setProgress(ProgressUnit.PERCENT, 100);

            // opisy potrzebnych zbiorników
            for (ITankTotalizer tt : tanksTotalizers) {

                // gęstość paliwa w zbiorniku
                INumber density = TNumbersFactory.ZERO;
                boolean isDensity = false;
                for (ITank t : tanks) {
                    if (t.getFuelTankCode().equals(tt.getFuelTankCode())) {
                        density = t.getFuelDensity();
                        isDensity = t.isFuelDensity();
                        break;
                    }
                }

                // nazwa paliwa
                FuelInfo fuel = owner.dataSource.findProductByBarcode(tt.fuelBarcode());

                // zapis informacji
                TankRecord tr = new TankRecord(
                        owner.cache,
                        tt.getTankNumber(),
                        tt.getFuelTankCode(),
                        tt.fuelBarcode(),
                        fuel.getName(),
                        fuel.getValue(),
                        tt.isTemperatute(),
                        tt.getTemperatute(),
                        isDensity,
                        density,
                        tt.isFuelLevelMm(),
                        tt.getFuelLevelMm(),
                        tt.isWaterLevelMm(),
                        tt.getWaterLevelMm(),
                        tt.isFuelQuantity(),
                        tt.getFuelQuantity(),
                        tt.isFuelQuantity15(),
                        tt.getFuelQuantity15(),
                        tt.isWaterQuantity(),
                        tt.getWaterQuantity()
                );
                owner.cache.addTank(tr);
            }

            owner.cache.sortTanks();

            // przegląd totalizerów dystrybutorów
            for (IDispenserTotalizer dt : dispensersTotalizers) {
                // For each hose totalizer the hose is searched across all dispensers by hose code;
                // the first match wins and the outer loop stops once found.
                for (IHoseTotalizer h : dt.getHoseTotalizers()) {
                    // szukanie węża
                    IDispenserHose hose = null;
                    for (IDispenser d : dispensers) {
                        for (IDispenserHose hh : d.getAllHoses()) {
                            if (h.getHoseCode().equals(hh.getHoseCode())) {
                                hose = hh;
                                break;
                            }
                        } // for
                        if (hose != null)
                            break;
                    }
                    // A hose or tank missing from the station map aborts the whole run through the
                    // catch below, leaving the cache with the records added so far.
                    if (hose == null)
                        throw new StationException("W mapie stacji brak węża o kodzie " + h.getHoseCode());

                    // szukanie zbiornika
                    ITank tank = null;
                    // The tank is matched by the hose's fuel tank code, and the fuel barcode then
                    // comes from that tank, not from the totalizer.
                    for (ITank t : tanks) {
                        if (tank == null && t.getFuelTankCode().equals(hose.getFuelTankCode())) {
                            tank = t;
                            break;
                        }
                    }
                    if (tank == null)
                        throw new StationException("W mapie stacji brak zbiornika o kodzie " + hose.getFuelTankCode());

                    // nazwa paliwa
                    FuelInfo fuel = owner.dataSource.findProductByBarcode(tank.getFuelBarcode());

                    // The dispenser number comes from the totalizer, and the tank number and fuel
                    // tank code from the hose.
                    HoseRecord hr = new HoseRecord(
                            owner.cache,
                            dt.getDispenserNumber(),
                            h.getHoseCode(),
                            hose.getTankNumber(),
                            hose.getFuelTankCode(),
                            tank.getFuelBarcode(),
                            fuel.getName(),
                            fuel.getValue(),
                            h.isQuantityTotalizer(),
                            h.getQuantityTotalizer(),
                            ZERO);
                    owner.cache.addHose(hr);
                } // wężów
            } // for dystrybutory

            owner.cache.sortHoses();
        } catch (StationException e) {
            error = e;
        } catch (Throwable e) {
            error = new StationException(e.getMessage(), e);
        } finally {
            progress.end();
        }
    }

}
