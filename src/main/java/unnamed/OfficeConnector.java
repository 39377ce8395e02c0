package unnamed;

import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.XBridge;
import com.sun.star.bridge.XBridgeFactory;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.XConnection;
import com.sun.star.connection.XConnector;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import java.io.IOException;
import java.util.logging.Level;

/** Obsługuje połączenie z OpenOffice z poziomu Javy.
 */
class OfficeConnector implements OfficeConnection {

    // Postać *.exe pliku OpenOffice (np. /opt/OpenOffice.org1.1.5/program/soffice)
    private String officePath = "";
    private String host = "";
    private int port = -1;
    private boolean ownsProcess = false;
    // Proces dla OO.
    private Process officeProcess = null;

    // Logger do obsługi błędów.
    private Logger2 logger = null;

    // Połączenie
    private XConnection connection = null;

    // Mostek
    private XBridge bridge = null;

    // Door to remote office component;
    private XComponent xInital = null;

    private XComponentContext context = null;
    private XComponentLoader loader = null;
    private XMultiComponentFactory serviceFactory = null;

    /** Otwiera połączenie.
     * @param officePath String
     * @param host String
     * @param port int
     * @param ownsProcess boolean
     * @exception Exception Wystąpił błąd przy uruchamianiu procesu.
     */
    public void connect2(String officePath, String host, int port,
            boolean ownsProcess) {
        // The parameters are stored before connecting, because startOffice reads host and port
        // from the fields.
        this.officePath = officePath;
        this.host = host;
        this.port = port;
        this.ownsProcess = ownsProcess;

        try {
            // Contexty, facytory, mostki, itp.
            this.context = Bootstrap.createInitialComponentContext(null);

            // Start of the 30-second window for the whole connection attempt.
            long opStart = System.currentTimeMillis();

            // iteratory
            int i = 0, start = 0;

            // Must be null so the loop can tell whether a connection was made.
            this.connection = null;

            // stringowy output
            String acceptString = "socket,host=" + this.host + ",port=" +
                    Integer.toString(this.port);

            // Retries in a tight loop with no pause until it connects or 30 seconds pass.
            while (true) {
                try {
                    // tworzymy połączenie
                    Object x = context.
                            getServiceManager().createInstanceWithContext(
                            "com.sun.star.connection.Connector", context);

                    XConnector connector =
                            UnoRuntime.queryInterface(
                            XConnector.class, x);

                    // ustalamy połączenie
                    connection = connector.connect(acceptString);

                    // ok
                    if (connection != null) {
                        // jesli są, to info
                        if (this.logger != null) {
                            logger.log(Level.INFO,
                                    "Connected to OpenOffice with connectionString=" +
                                    acceptString);
                        }
                        break;
                    }
                } catch (Throwable te) { // w pętli to wywoła
                    // The first failure tries to start a local office process; later failures only
                    // retry.
                    if (start == 0) {
                        // uruchomienie OO
                        startOffice();
                        // tylko raz
                        start = 1;
                    }
                }

                // tu spadnie, jak nie ma openOffice, więc sprawdzamy TimeDout
                if (System.currentTimeMillis() - opStart > 30 * 1000) {
                    if (this.logger != null) {
                        this.logger.log(Level.INFO,
                                "Establishing connection to OpenOffice failed on timeout");
                    }
                    // Timeout: the exception is wrapped by the outer catch and thrown unchecked.
                    throw new Exception("OpenOffice connection timeout");
                }

                // The counter is never read.
                i++;
            }

            // korzystamy z połączenia
            // Create a bridge using the connection previously established.
            try {
                // An empty bridge name is passed to createBridge, while the remote object name is
                // fixed.
                Object x = context.getServiceManager().createInstanceWithContext("com.sun.star.bridge.BridgeFactory",
                        context);
                XBridgeFactory xBridgeFactory =
                        UnoRuntime.queryInterface(XBridgeFactory.class, x);
                // call the Registered Bridge Factory to create a new bridge
                if (xBridgeFactory != null) {
                    // metoda tworząca most
                    this.bridge = xBridgeFactory.createBridge("", "urp",
                            connection, null);

                    // Retrieve the component context's properties which
                    // contains the default application context of the remote office:
                    this.xInital = UnoRuntime.queryInterface(XComponent.class,
                            this.bridge);

                    // Get the server's component context from the main bridge
                    Object xInitialContext = this.bridge.getInstance("StarOffice.ServiceManager");

                    // Get the remote service manager
                    this.serviceFactory =
                            UnoRuntime.queryInterface(
                            XMultiComponentFactory.class, xInitialContext);

                    // The remote service manager exposes DefaultContext, which is needed to create
                    // the Desktop.
                    XPropertySet xProperySet =
                            UnoRuntime.queryInterface(
                            XPropertySet.class, this.serviceFactory);

                    Object oDefaultContext = xProperySet.getPropertyValue("DefaultContext");

                    XComponentContext contx =
                            UnoRuntime.queryInterface(
                            XComponentContext.class, oDefaultContext);

                    Object desktop =
                            this.serviceFactory.createInstanceWithContext("com.sun.star.frame.Desktop",
                            contx);

                    this.loader =
                            UnoRuntime.queryInterface(XComponentLoader.class, desktop);

                    // Without a loader no document can be opened, so the connection is closed and
                    // the call fails.
                    if (this.loader == null) {
                        // ale fatalne coś się popsuło
                        connection.close();
                        throw new Exception("officeComponentLoader not available");
                    }

                } else {
                    connection.close();
                    throw new Exception("OpenOffice bridge factory is null");
                }

            } catch (DisposedException e) {
                // A disposed bridge leaves the context unusable, so it is dropped before closing
                // the connection.
                context = null;
                connection.close();
                throw e;
            } catch (com.sun.star.uno.Exception | RuntimeException e) {
                // Any other setup error leaves the connection and bridge unusable, so both are closed.
                connection.close();
                if (this.xInital != null) {
                    this.xInital.dispose();
                }
                throw e;
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // Zamyka połączenie.

    /** Jeśli serwer OpenOffice jest Twój, to go zamyka.
     *
     */
    public void disconnect() {
        // jeśli zainicjalizowane
        if (this.xInital != null) {
            // pozamykaj mu tu połączenia
            xInital.dispose();
        }
        // Only a process started here is destroyed, and only when the caller claimed ownership.
        if (this.ownsProcess && officeProcess != null) {
            // jeśli jest właścicielem procesu, to go kończy
            officeProcess.destroy();
        }
    }

    /** Daje OfficeComponentLoader, czy - co za tym idzie - czy jest połączenie.
     *
     * @return XComponentLoader OfficeComponentLoader.
     */
    public XComponentLoader getLoader() {
        // Null until connect2 succeeds.
        return this.loader;
    }

    // Uruchamia serwer.
    private void startOffice() throws IOException {
        // tylko jeśli lokalhost
        if (!host.equalsIgnoreCase("localhost") && !host.equalsIgnoreCase("127.0.0.1")) {
            // A remote office cannot be started from here; the loop then keeps retrying until the
            // timeout.
            return;
        }

        try {
            // wybieramy
            String command = "";

            // wykaz komend
            command = command + officePath + " ";
            // Example command: "<path> ... -accept=socket,host=localhost,port=8100;urp;". Because
            // it is split on spaces, a path containing spaces breaks it.
            command += "-nologo -nodefault -norestore -nocrashreport -nolockcheck ";
            // stąd będzie np. -accept=socket,host=localhost,port=8100;urp;
            command += "-accept=socket,host=" + host +
                    ",port=" + Integer.toString(port) + ";urp;";

            // uruchamiamy OO
            if (this.logger != null) {
                logger.log(Level.INFO,
                        "Trying to start OpenOffice with command=" + command);
            }

            // no i się niech odpali
            officeProcess = Runtime.getRuntime().exec(command);
            // Only the launch is confirmed here; readiness is found by the retry loop in connect2.
            if (this.logger != null) {
                logger.log(Level.INFO,
                        "OpenOffice started");
            }

        } //no sie wywalil
        catch (IOException ex) {
            // Printed as well as rethrown, so connect2 ignores the error and keeps retrying.
            ex.printStackTrace();
            throw ex;
        }
    }

    /** Konstruktor klasy.
     *
     * @param logger Logger2 logger usługi OpenOffice
     */
    OfficeConnector(Logger2 logger) {
        this.logger = logger;
    }

    // rzuca wyjątek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
