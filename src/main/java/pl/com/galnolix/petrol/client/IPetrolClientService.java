/*
 * Defines the client-side contract to a petrol station server: connecting and logging in,
 * switching server mode, polling and control commands, price and density changes, and reading
 * dispensers, fuels, tanks and their totalizers. Two implementations appear alongside it: a no-op
 * one returning empty results and one backed by a station simulator. Events reach callers through
 * PetrolEventListener, and connection state through execute.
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

public interface IPetrolClientService {

    /**
     * Server operating modes; both implementations shown return DAY from getServerMode.
     */
    public enum PetrolServerMode {

        /**
         * Tryb normalny (dzienny) - obsługa stanowisk w normalnym trybie pracy
         */
        DAY,
        /**
         * Tryb dzienny z kolejkowaniem sprzedaży
         */
        DAY_SALE_QUEUE,
        NIGHT,
        /**
         * Tryb nieokreślony
         */
        NOT_INITIALIZED
    }

    /**
     * Most operations declare EPetrolUdrServer; start2, stop, isConnected, getServerMode,
     * getWorkMode, execute and setEventListener do not.
     */
    void connect(String hostIP, int port, boolean cos) throws EPetrolUdrServer;

    void setServerMode(PetrolServerMode mode) throws EPetrolUdrServer;

    void start2();

    void stop();

    void disconnect() throws EPetrolUdrServer;

    void setPollInterval(int seconds) throws EPetrolUdrServer;

    void refresh() throws EPetrolUdrServer;

    void setRetryCount(int count) throws EPetrolUdrServer;

    void cancelOperation(int countvalues) throws EPetrolUdrServer;

    IChangeFuelPrice[] changeFuelPrices(String gid, INumber price) throws EPetrolUdrServer;

    boolean isConnected();

    IDispenser[] getDispensers() throws EPetrolUdrServer;

    IDispenserTotalizer[] getDispenserTotalizers(boolean flag) throws EPetrolUdrServer;

    IFuel[] getFuels() throws EPetrolUdrServer;

    PetrolServerMode getServerMode();

    ITank[] getTanks() throws EPetrolUdrServer;

    ITankTotalizer[] getTankTotalizers() throws EPetrolUdrServer;

    ITankVolTab[] getTankVolTabs() throws EPetrolUdrServer;

    WorkMode getWorkMode();

    void setPrice(int countvalues, INumber price) throws EPetrolUdrServer;

    /**
     * Reports connection state to the listener instead of returning it; the simulator-backed
     * implementation calls the listener synchronously.
     */
    void execute(ConnectionListener2 listener);

    void setEventListener(PetrolEventListener listener);

    void setFuelDensity(String gid, INumber density) throws EPetrolUdrServer;

    void login(String login, String password, boolean noc) throws EPetrolUdrServer;

    void setClientId(String login) throws EPetrolUdrServer;

    void setOperator(String posID) throws EPetrolUdrServer;
}
