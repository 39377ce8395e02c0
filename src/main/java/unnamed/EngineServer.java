package unnamed;

import java.util.logging.Level;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class EngineServer {

	final Logger2 logger;
	/**
	 * Static, so ServerRunnable reaches the server through the class; building another
	 * EngineServer replaces it.
	 */
	static Server server;

	EngineServer(
		final Logger2 logger_,
		final ApiService2 dataService,
		final int portNumber) {
		super();

		this.logger = logger_;
		this.logger.log(Level.FINE, "Inicjalizacja serwera.");
	
		server = new Server();
		// Create a ServerConnector to accept connections from clients
		ServerConnector connector = new ServerConnector(server);
		connector.setPort(portNumber);
	
		// Add the Connector to the Server
		server.setConnectors(new Connector[]{connector});
		ServletHandler handler = new ServletHandler();
		server.setHandler(handler);
		ServletHolder holder0 = new ServletHolder(new RootServlet(this.logger));
		ServletHolder holder1 = new ServletHolder(new ContractorServlet(dataService, this.logger));
		ServletHolder holder2 = new ServletHolder(new ProductLookupServlet(dataService, this.logger));
		ServletHolder holder3 = new ServletHolder(new DailyReportServlet(dataService, this.logger));
		ServletHolder holder4 = new ServletHolder(new TransactionServlet(dataService, this.logger));
		ServletHolder holder5 = new ServletHolder(new ShiftServlet(dataService, this.logger));
		handler.addServletWithMapping(holder0, "/*");
		handler.addServletWithMapping(holder1, "/scoapi/contractor/*");
		handler.addServletWithMapping(holder2, "/scoapi/product/*");
		handler.addServletWithMapping(holder3, "/scoapi/printer/*");
		handler.addServletWithMapping(holder4, "/scoapi/order/*");
		handler.addServletWithMapping(holder5, "/scoapi/reports/*");
		// Starting on a new thread lets the constructor return, since ServerRunnable blocks in
		// join until the server stops.
		startThread();
	}

	public void startThread() {
		Runnable runnable = new ServerRunnable(this);
		Thread thread = new Thread(runnable, "TPosAlmarEngine - ServerRunnable");
		thread.start();
	}
};
