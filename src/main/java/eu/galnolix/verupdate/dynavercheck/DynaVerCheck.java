/*
 * Reads the version number of a program file given by protocol and path. readAll loads the whole
 * file into memory. getFullVersion then picks a reader by the first two bytes: "MZ" sends the
 * bytes to readPeVersion, and anything else goes to readJarVersion, which reads the manifest. Both
 * readers return four numbers, or null when no version is found, and null becomes a
 * VersionCheckException. getVersion and getFileVersion are thin views over getFullVersion.
 */
package eu.galnolix.verupdate.dynavercheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Odczytuje numer wersji pliku programu: archiwum jar (atrybut wersji w manifeście) albo pliku
 * exe/dll (zasób wersji VS_FIXEDFILEINFO). Plik wskazuje protokół ("file", "http", "https") i
 * ścieżka lub adres.
 */
public final class DynaVerCheck {

	/** sygnatura struktury VS_FIXEDFILEINFO */
	private static final int FIXED_FILE_INFO_SIGNATURE = 0xFEEF04BD;

	/**
	 * Only static methods, so no instances are made.
	 */
	private DynaVerCheck() {
	}

	/**
	 * Trzy pierwsze części wersji, np. {7, 6, 62}.
	 */
	public static int[] getVersion(String protocol, String path) throws VersionCheckException {
		int[] full = getFullVersion(protocol, path);
		// Each reader returns an array of four, so the first three elements exist; for example {7,
		// 6, 62, 157} becomes {7, 6, 62}.
		return new int[] { full[0], full[1], full[2] };
	}

	/**
	 * Cztery części wersji, np. {7, 6, 62, 157}; brakujące części są zerami.
	 */
	public static int[] getFullVersion(String protocol, String path) throws VersionCheckException {
		byte[] data = readAll(protocol, path);
		int[] version;
		// An exe or dll starts with "MZ"; any other content, including an empty file, is treated
		// as a jar.
		if (data.length > 1 && data[0] == 'M' && data[1] == 'Z') {
			version = readPeVersion(data);
		} else {
			version = readJarVersion(data);
		}
		if (version == null) {
			throw new VersionCheckException("Brak informacji o wersji w pliku: " + path);
		}
		return version;
	}

	/**
	 * Wersja pliku w czterech częściach, jak getFullVersion.
	 */
	public static int[] getFileVersion(String protocol, String path) throws VersionCheckException {
		return getFullVersion(protocol, path);
	}

	private static byte[] readAll(String protocol, String path) throws VersionCheckException {
		try {
			URL url;
			// A null protocol or "file" makes the path a local file path, relative to the working
			// directory.
			if (protocol == null || protocol.equalsIgnoreCase("file")) {
				url = new File(path).toURI().toURL();
			} else if (path.indexOf("://") > 0) {
				url = new URL(path);
			} else {
				url = new URL(protocol + "://" + path);
			}
			try (InputStream in = url.openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			}
		} catch (IOException e) {
			// Any I/O failure is wrapped together with its message and the path.
			throw new VersionCheckException("Błąd odczytu pliku: " + path + " (" + e.getMessage() + ")", e);
		}
	}

	private static int[] readJarVersion(byte[] data) throws VersionCheckException {
		try (JarInputStream jar = new JarInputStream(new java.io.ByteArrayInputStream(data))) {
			Manifest manifest = jar.getManifest();
			if (manifest == null) {
				return null;
			}
			Attributes attrs = manifest.getMainAttributes();
			// The first attribute found wins: ApplicationVersion, then Implementation-Version,
			// then Specification-Version.
			String text = attrs.getValue("ApplicationVersion");
			if (text == null) {
				text = attrs.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
			}
			if (text == null) {
				text = attrs.getValue(Attributes.Name.SPECIFICATION_VERSION);
			}
			return text == null ? null : parseVersion(text);
		} catch (IOException e) {
			throw new VersionCheckException("Błąd odczytu archiwum jar: " + e.getMessage(), e);
		}
	}

	/**
	 * Dzieli tekst "7.6.62.157" na liczby; pomija znaki po ostatniej cyfrze części.
	 */
	static int[] parseVersion(String text) {
		ArrayList parts = new ArrayList();
		// Dots and commas both separate parts, so "7,6,62" gives the same result as "7.6.62".
		for (String part : text.trim().split("[.,]")) {
			int end = 0;
			while (end < part.length() && Character.isDigit(part.charAt(end))) {
				end++;
			}
			// A part with no leading digit ends the parse; for example "1.x.3" gives {1, 0, 0, 0},
			// and "x" gives null.
			if (end == 0) {
				break;
			}
			parts.add(Integer.valueOf(part.substring(0, end)));
			// Parts after the fourth are ignored.
			if (parts.size() == 4) {
				break;
			}
		}
		if (parts.isEmpty()) {
			return null;
		}
		int[] result = new int[4];
		for (int i = 0; i < parts.size(); i++) {
			result[i] = ((Integer) parts.get(i)).intValue();
		}
		return result;
	}

	private static int readInt(byte[] data, int pos) {
		// Little-endian: the bytes BD 04 EF FE give 0xFEEF04BD.
		return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8) | ((data[pos + 2] & 0xFF) << 16) | ((data[pos + 3] & 0xFF) << 24);
	}

	private static int[] readPeVersion(byte[] data) {
		// Steps of 4 follow the alignment of the structure. The bound keeps the reads at i + 8 and
		// i + 12 inside the array.
		for (int i = 0; i + 16 <= data.length; i += 4) {
			if (readInt(data, i) == FIXED_FILE_INFO_SIGNATURE) {
				int ms = readInt(data, i + 8);
				int ls = readInt(data, i + 12);
				// After the signature and the structure version come two words holding the file
				// version. For example, ms 0x00070006 and ls 0x003E009D give {7, 6, 62, 157}; >>>
				// keeps the high half unsigned.
				return new int[] { ms >>> 16, ms & 0xFFFF, ls >>> 16, ls & 0xFFFF };
			}
		}
		return null;
	}
}
