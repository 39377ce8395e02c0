/*
 * Binds a server socket on the given port, accepts one client and exchanges UTF-8 text lines with
 * it. The constructor greets the client with 220. Each instance serves one accept, so reconnecting
 * means building a new instance. lastActivity is stamped on every send and every non-empty read
 * and feeds checkTimeout. ensureOpen and checkTimeout raise checked exceptions without declaring
 * them. Traffic is logged and also printed to standard output with a timestamp.
 */
package pl.com.galnolix.positab;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;

import unnamed.Logger2;

public class ServerConnection {
	/**
	 * All three are in milliseconds. readTimeout bounds accept, sessionTimeout bounds each
	 * readLine, and acceptTimeout is the idle limit that checkTimeout uses.
	 */
	private final int acceptTimeout = 10000;
	private final int readTimeout = 5000;
	private final int sessionTimeout = 500;

	/**
	 * Holds 0 until the greeting send in the constructor sets it.
	 */
	private long lastActivity;
	private final Logger2 log;
	private final boolean filterEnabled;
	private ServerSocket serverSocket = null;
	private Socket clientSocket = null;
	private BufferedWriter writer = null;
	private BufferedReader reader = null;

	Format dateFormat;

	ServerConnection(Logger2 log, int port, boolean filterEnabled) throws IOException {
		this.log = log;
		this.filterEnabled = filterEnabled;
		try {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(dateFormat.format(Calendar.getInstance().getTime()) + "Próba nawiązania połączenia na porcie " + port);
			serverSocket = new ServerSocket(port);
			// If no client connects within 5000 ms, accept throws SocketTimeoutException, which
			// goes to the catch below.
			serverSocket.setSoTimeout(readTimeout);
			clientSocket = serverSocket.accept();
			clientSocket.setSoLinger(false, 0);
			// A 500 ms read timeout makes readLine give up quickly. readRequest turns that timeout
			// into an EMPTY request.
			clientSocket.setSoTimeout(sessionTimeout);
			writer = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream(), "UTF-8"));
			reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), "UTF-8"));
			System.out.println(dateFormat.format(Calendar.getInstance().getTime()) + "Nawiązano połączenie z klientem: " + clientSocket.getInetAddress().toString() + ":"
					+ clientSocket.getPort());
			log.log(Level.FINE, "Nawiązano połączenie z klientem: " + clientSocket.getInetAddress().toString() + ":" + clientSocket.getPort());
			send(new Reply(ReplyCode.ID_220));
		} catch (Exception exc) {
			// Closes before rethrowing so the port is released for the next attempt.
			close();
			throw exc;
		}
	}

	public void close() {
		try {
			if (serverSocket != null)
				serverSocket.close();
			if (clientSocket != null)
				clientSocket.close();
			if (writer != null)
				writer.close();
			if (reader != null)
				reader.close();
			serverSocket = null;
			clientSocket = null;
			writer = null;
			reader = null;
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Throws if the client socket is closed or its output is shut down. After close() the socket
	 * is null, so this throws NullPointerException instead.
	 */
	public void ensureOpen() {
		try {
			if (clientSocket.isClosed() || clientSocket.isOutputShutdown())
				throw new Exception("Połączenie nieaktywne.");
		} catch (Throwable exc) {
			throw sneakyThrow(exc);
		}
	}

	/**
	 * Throws once 10000 ms or more have passed since the last send or non-empty read.
	 */
	public void checkTimeout() {
		try {
			if (getTimeElapsed() >= acceptTimeout)
				throw new Exception("Połączenie zerwane - przekroczono timeout.");
		} catch (Throwable exc) {
			throw sneakyThrow(exc);
		}
	}

	private long getTimeElapsed() {
		return System.currentTimeMillis() - lastActivity;
	}

	/**
	 * Returns an EMPTY request on any read failure, including the 500 ms timeout. End of stream
	 * also gives EMPTY, because readLine returns null. Empty reads do not refresh lastActivity, so
	 * a silent client eventually trips checkTimeout.
	 */
	public Request readRequest() {
		String requestData = null;
		Request request;
		try {
			requestData = reader.readLine();
			request = new Request(requestData);
			if (shouldLog(request)) {
				log.log(Level.FINE, "<- " + request.getRequestData());
				System.out.println(dateFormat.format(Calendar.getInstance().getTime()) + "<- " + request.getRequestData());
			}
			if (request.getType() != RequestType.EMPTY)
				lastActivity = System.currentTimeMillis();
		} catch (Exception exc) {
			request = new Request();
		}
		return request;
	}

	/**
	 * Logs every non-empty request, with one exception: when filterEnabled is false, GET requests
	 * whose data names CS_EVENT or CS_SIGN are skipped. Data that is not a Command name is logged.
	 */
	private boolean shouldLog(Request request) {
		if (request.getType() == RequestType.EMPTY) {
			return false;
		} else if (request.getType() == RequestType.GET && !filterEnabled) {
			try {
				Command command = Command.valueOf(request.getData());
				return (command != Command.CS_EVENT && command != Command.CS_SIGN);
			} catch (Exception exc) {
				return true;
			}
		}
		return true;
	}

	public void send(Reply reply) throws IOException {
		String data = reply.getLine();
		log.log(Level.FINE, "-> " + data);
		// Stamped before writing, so an attempt that fails still counts as activity.
		lastActivity = System.currentTimeMillis();

		System.out.println(dateFormat.format(Calendar.getInstance().getTime()) + "-> " + data);

		writer.write(data);
		writer.newLine();
		// Flushing each line makes the client see it at once instead of waiting for the buffer to
		// fill.
		writer.flush();
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so callers need no throws clause
		// and can write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
