package pl.com.galnolix.pricer;

import java.io.File;
import java.io.IOException;

/**
 * Ustawienia programu: katalogi plikow PFI (*.i1 z danymi, *.m1 z komunikatami, *.r7 z wynikami)
 * i tryb nadpisywania M1. Sprawdza tez, czy w katalogu mozna zapisac plik.
 */
public class PricerSettings {

	private final String i1Dir;
	private final String m1Dir;
	private final String r7Dir;
	private final boolean m1Mode;

	public PricerSettings(String i1Dir, String m1Dir, String r7Dir, boolean m1Mode) {
		this.i1Dir = i1Dir;
		this.m1Dir = m1Dir;
		this.r7Dir = r7Dir;
		this.m1Mode = m1Mode;
	}

	/**
	 * True when a file can be created in the directory: a temporary file is written there and
	 * removed again. A missing directory or one without write rights gives false.
	 */
	public boolean canCreateFile(String dir) {
		if (dir == null || dir.trim().isEmpty()) {
			return false;
		}
		File directory = new File(dir.trim());
		if (!directory.isDirectory()) {
			return false;
		}
		try {
			File probe = File.createTempFile("pfi", ".tmp", directory);
			return probe.delete();
		} catch (IOException | SecurityException e) {
			return false;
		}
	}
}
