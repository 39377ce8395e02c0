/*
 * Implements every operation as a no-op that throws nothing. Commands are ignored, queries return
 * empty arrays, isConnected is false, and the modes read DAY and INACTIVE.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.IChangeFuelPrice;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.petrol.common.ITankVolTab;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.ConnectionListener2;

class NullPetrolClientService implements IPetrolClientService {

    /**
     * None of these overrides declare EPetrolUdrServer, so code holding this class directly needs
     * no handling for it.
     */
    @Override
    public void connect(String hostIP, int port, boolean cos) {
    }

    @Override
    public void login(String login, String password, boolean noc) {
    }

    @Override
    public void setServerMode(PetrolServerMode mode) {
    }

    @Override
    public void start2() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void setPollInterval(int seconds) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setRetryCount(int count) {
    }

    @Override
    public void cancelOperation(int countvalues) {
    }

    @Override
    public void setClientId(String login) {
    }

    @Override
    public IChangeFuelPrice[] changeFuelPrices(String gid, INumber price) {
        // Empty arrays rather than null let callers loop over the results without a null check.
        return new IChangeFuelPrice[0];
    }

    @Override
    public boolean isConnected() {
        return false;
    }
    
    @Override
    public IDispenser[] getDispensers() {
        return new IDispenser[0];
    }

    @Override
    public IDispenserTotalizer[] getDispenserTotalizers(boolean flag) {
        return new IDispenserTotalizer[0];
    }

    @Override
    public IFuel[] getFuels() {
        return new IFuel[0];
    }

    @Override
    public PetrolServerMode getServerMode() {
        // DAY is reported even though isConnected is false, so the mode alone does not indicate a
        // live server.
        return PetrolServerMode.DAY;
    }

    @Override
    public ITank[] getTanks() {
        return new ITank[0];
    }

    @Override
    public ITankTotalizer[] getTankTotalizers() {
        return new ITankTotalizer[0];
    }

    @Override
    public WorkMode getWorkMode() {
        // INACTIVE matches the default work mode listed in ClientSetting.
        return WorkMode.INACTIVE;
    }

    @Override
    public void setPrice(int countvalues, INumber price) {
    }

    /**
     * The listener is never called here, unlike the simulator-backed implementation, which reports
     * lost or idle.
     */
    @Override
    public void execute(final ConnectionListener2 listener) {
    }

    @Override
    public void setEventListener(PetrolEventListener listener) {
    }

    @Override
    public void setFuelDensity(String gid, INumber density) {
    }

    @Override
    public void setOperator(String posID) {
    }

    @Override
    public ITankVolTab[] getTankVolTabs() {
        return new ITankVolTab[0];
    }
}
