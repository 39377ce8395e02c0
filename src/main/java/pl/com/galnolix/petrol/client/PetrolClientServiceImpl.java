/*
 * Implements the client service over an in-process FuelStationSimulator created in the
 * constructor. Each interface call is forwarded to a simulator method, often under a different
 * name, and several calls are accepted but ignored. Being connected means only that the simulator
 * field is non-null, and the work mode is always DEMO.
 */
package pl.com.galnolix.petrol.client;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IChangeFuelPrice;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.petrol.common.ITankVolTab;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.ConnectionListener2;

class PetrolClientServiceImpl implements IPetrolClientService {

    /**
     * Package-visible and non-final; every forwarding method dereferences it, and isConnected
     * tests it for null.
     */
    FuelStationSimulator connection = null;

    PetrolClientServiceImpl() {
        connection = new FuelStationSimulator();
    }

    @Override
    public void connect(String hostIP, int port, boolean cos) {
        // The host, port and flag are passed unchanged to setBookingPosid.
        connection.setBookingPosid(hostIP, port, cos);
    }

    @Override
    public void setServerMode(PetrolServerMode mode) {
    }

    @Override
    public void start2() {
        connection.start();
    }

    @Override
    public void stop() {
        connection.stopSimulation();
    }

    @Override
    public void disconnect() {
        // Disconnecting issues a force-lock of everything on the simulator; nothing is closed.
        connection.requestForceLockAll();
    }

    @Override
    public void setPollInterval(int seconds){
        // The seconds value becomes the argument of a lock request.
        connection.requestLock(seconds);
    }

    @Override
    public void refresh() {
        // Refreshing releases all locks on the simulator.
        connection.requestReleaseAll();
    }

    @Override
    public void setRetryCount(int count) {
        // The count is handed to a ready request.
        connection.requestReady(count);
    }

    @Override
    public void cancelOperation(int countvalues) {
        // Cancelling issues a reset with the given value.
        connection.requestReset(countvalues);
    }

    @Override
    public IChangeFuelPrice[] changeFuelPrices(String gid, INumber price) throws EPetrolUdrServer {
        return connection.changeFuelPrice(gid, price);
    }

    @Override
    public synchronized boolean isConnected() {
        // True whenever the simulator field is set, as the constructor does; no network state is
        // checked.
        return (connection != null);
    }

    @Override
    public IDispenser[] getDispensers() throws EPetrolUdrServer {
        // Only getDispensers and getFuels check the connection and throw with a message; the other
        // getters call the simulator directly.
        if (isConnected()) {
            return connection.getDispensers();
        } else {
            throw new EPetrolUdrServer("Brak połączenia z serwerem");
        }
    }

    @Override
    public IDispenserTotalizer[] getDispenserTotalizers(boolean flag) throws EPetrolUdrServer {
        return connection.getDispenserTotalizers(flag);
    }

    @Override
    public IFuel[] getFuels() throws EPetrolUdrServer {
        if (isConnected()) {
            return connection.getFuels();
        } else {
            throw new EPetrolUdrServer("Brak połączenia z serwerem");
        }
    }

    @Override
    public PetrolServerMode getServerMode() {
        return PetrolServerMode.DAY;
    }

    @Override
    public ITank[] getTanks() {
        return connection.getTanks();
    }

    @Override
    public ITankTotalizer[] getTankTotalizers() throws EPetrolUdrServer {
        return connection.getTankTotalizers();
    }

    @Override
    public WorkMode getWorkMode() {
        return WorkMode.DEMO;
    }

    @Override
    public void setPrice(int countvalues, INumber price) {
    }

    @Override
    public void execute(final ConnectionListener2 listeneru) {
        // The listener is called on the caller's thread: onLost when no simulator is held,
        // otherwise onIdle.
        if (!isConnected()) {
            listeneru.onLost();
        } else {
            listeneru.onIdle();
        }
    }

    @Override
    public void setEventListener(PetrolEventListener listener) {
        // Without a simulator, the listener is dropped without notice.
        if (isConnected()) {
            connection.setStatusListener(listener);
        }
    }

    @Override
    public void setFuelDensity(String gid, INumber density) {
    }

    @Override
    public void login(String login, String password, boolean noc) {
    }

    @Override
    public void setClientId(String login) {
    }

    @Override
    public void setOperator(String posID) {
        // The position ID is passed to clearBookingPosid.
        connection.clearBookingPosid(posID);
    }

    @Override
    public ITankVolTab[] getTankVolTabs() {
        return new ITankVolTab[0];
    }
}
