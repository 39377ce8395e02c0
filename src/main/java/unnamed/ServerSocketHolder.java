/*
 * Wraps an optional listening socket on a fixed port, made by create() and opened and closed by
 * the caller.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.UnknownHostException;

public class ServerSocketHolder {
	private ServerSocket socket = null;
	private int port = 0;

	private ServerSocketHolder(int port) {
		this.port = port;
		socket = null;
	}

	public static ServerSocketHolder create(int port) {
		return new ServerSocketHolder(port);
	}

	public void open() {
		try {
			// A port of 0 disables the socket: open() returns at once and close() finds nothing to
			// close.
			if (port == 0)
				return;

			try {
				socket = new ServerSocket(port);
			} catch (UnknownHostException e) {
				// Both failure types are wrapped into a checked Exception, which sneakyThrow
				// rethrows without a throws clause, so callers of open() receive it undeclared.
				throw new Exception("B\u0142\u0105d utworzenia Socketa", e);
			} catch (IOException e) {
				throw new Exception("B\u0142\u0105d utworzenia Socketa", e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void close() {
		if (socket != null)
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	// rzuca wyjątek bez deklarowania go w sygnaturze metody
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
			throws T {
		throw (T) t;
	}
}
