/*
 * Keeps a whole configuration file in memory as a ConfigDocument and writes it back after each
 * change while auto-save is on. loadFile parses the text into sections, parameters and comments.
 * readRaw and writeRaw, the primitives AbstractConfig relies on, search and edit that document
 * under the object lock. saveFile rewrites the file through a temporary copy. A separate per-user
 * file, found in a directory that is read from the main file, is loaded on demand for getUserParam
 * and cached.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

class FileConfig extends AbstractConfig {
	private String filePath = "";

	/// główna sekcja dokumentu
	private ConfigDocument sections = new ConfigDocument(this);
	/**
	 * Comments that follow the last section; saveFile writes them at the end of the file.
	 */
	private ArrayList headerComments = new ArrayList();
	private String userConfigPath = "";
	/**
	 * ConfigSource entries, one for each user already loaded by getUserParam.
	 */
	private ArrayList userFiles = new ArrayList();

	/**
	 * Line format: "#..." is a comment, "Section: name" opens a section, any line starting with
	 * "EndSection" closes it whatever follows, and every other line goes to
	 * ConfigParameter2.parseLine. Lines are trimmed, so the tab that saveFile puts before
	 * parameters is removed again. A missing file leaves target empty. Read errors are printed,
	 * not thrown, and whatever was parsed up to that point is kept.
	 */
	private void loadFile(String path, ConfigDocument target, ArrayList headerComments) {
		File file = new File(path);
		String sectionName = "";
		FileReader in = null;
		String line;
		String[] parts;
		ArrayList nagl = new ArrayList();

		target.clear();

		if (file.exists() == false) {
			return;
		}

		try {
			in = new FileReader(file);
			BufferedReader br = new BufferedReader(in);
			line = br.readLine();
			while (line != null) {
				line = line.trim();
				byte[] barr = line.getBytes();
				int linelen = barr.length;
				// Blank lines are kept only inside a section, so they are written back in place.
				if (line.length() == 0) {
					if (sectionName.trim().length() > 0) {
						target.addParameter(sectionName, new ConfigParameter2(this, barr, linelen));
					}
					line = br.readLine();
					continue;
				}

				if (line.startsWith("#")) {
					// Comments outside any section collect in nagl until the next EndSection hands
					// them to that section.
					if (sectionName.trim().length() == 0) {
						nagl.add(new ConfigParameter2(this, barr, linelen));
					} else {
						target.addParameter(sectionName, new ConfigParameter2(this, barr, linelen));
					}
				} else if (line.startsWith("Section:")) {
					parts = line.split(":");
					// A name containing ':' splits into more than two parts and is ignored, e.g.
					// "Section: A:B", which leaves the previous section name in force.
					if (parts.length == 2) {
						sectionName = parts[1].trim();
					}
				} else if (line.startsWith("EndSection")) {
					target.addParameters(nagl, sectionName);
					nagl.clear();
					sectionName = "";
				} else {
					ConfigParameter2 cp = new ConfigParameter2(this);
					try {
						cp.parseLine(line);
						target.addParameter(sectionName, cp);
					} catch (IllegalArgumentException ex) {
						// A line that cannot be parsed is dropped after its error is printed.
						ex.printStackTrace();
					}
				}

				line = br.readLine();
			}

			// Only comments after the last EndSection are left in nagl; if there are none, the
			// existing header list is kept unchanged.
			if (nagl.size() > 0) {
				headerComments.clear();
				for (int i = 0; i < nagl.size(); ++i) {
					headerComments.add((ConfigParameter2) nagl.get(i));
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Copies the current file to path.bak, writes everything to path.tmp, and only then copies the
	 * temp file over the original. An I/O failure before that last copy therefore leaves the
	 * original untouched and raises ConfigException2. For each section it writes the section's
	 * items, the escaped "Section:" line, tab-indented parameters (comments as raw bytes),
	 * "EndSection: name" and a blank line; trailing comments come last.
	 */
	private void saveFile(String path, ConfigDocument target, ArrayList headerComments) throws ConfigException2 {
		ConfigParameter2 cp;
		RandomAccessFile file = null;
		File originalDe = new File(path);
		File backupDe = new File(path + ".bak");
		File tempDe = new File(path + ".tmp");
		int i, j;
		String s;

		String eolSequence = System.getProperty("line.separator");

		try {
			if (originalDe.exists()) {
				Files.copy(originalDe.toPath(), backupDe.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			if (tempDe.exists()) {
				tempDe.delete();
			}

			file = new RandomAccessFile(tempDe, "rw");

			for (i = 0; i < target.getSectionCount(); ++i) {
				for (j = 0; j < target.getSection(i).items.size(); ++j) {
					file.write(((ConfigParameter2) target.getSection(i).items.get(j)).toBytes());
					file.write(eolSequence.getBytes());
				}

				// PolishEscape turns Polish letters into ASCII escapes before the US-ASCII
				// encoding, which would otherwise replace them with '?'.
				file.write(PolishEscape.escape("Section: " + target.getSection(i).getName()).getBytes("US-ASCII"));
				file.write(eolSequence.getBytes());
				for (j = 0; j < target.getSection(i).parameters.size(); ++j) {
					cp = ((ConfigParameter2) target.getSection(i).parameters.get(j));
					s = cp.toLine();
					if (cp.comment == false) {
						file.write('\t');
						file.write(s.getBytes("US-ASCII"));
					} else {
						file.write(cp.toBytes());
					}
					file.write(eolSequence.getBytes());
				}
				file.write(PolishEscape.escape("EndSection: " + target.getSection(i).getName()).getBytes("US-ASCII"));
				file.write(eolSequence.getBytes());
				file.write(eolSequence.getBytes());
			}

			for (i = 0; i < headerComments.size(); ++i) {
				file.write(((ConfigParameter2) headerComments.get(i)).toBytes());
				file.write(eolSequence.getBytes());
			}

			file.close();
			Files.copy(tempDe.toPath(), originalDe.toPath(), StandardCopyOption.REPLACE_EXISTING);
			tempDe.delete();
		} catch (FileNotFoundException ex) {
			throw new ConfigException2(ex.getMessage(), ex);
		} catch (IOException ex) {
			throw new ConfigException2(ex.getMessage(), ex);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private String getUserConfigFile(String user) {
		// E.g. directory "/cfg/" and user "u1" give "/cfg/u1_cfg.conf"; the constructor has
		// already made sure the directory ends with a separator.
		return userConfigPath + user + "_cfg.conf";
	}

	/**
	 * Reads the per-user directory from sectionName/parameterName, falling back to
	 * Application/UserConfigPath, and adds a trailing separator ("/cfg" becomes "/cfg/" on Unix).
	 * When the first lookup fails, the result, possibly empty, is written back under the first
	 * key; auto-save starts on, so this saves the file. An empty directory turns getUserParam off.
	 */
	public FileConfig(String path, String sectionName, String parameterName) {
		filePath = path;
		loadFile(filePath, sections, headerComments);

		try {
			userConfigPath = getString2(sectionName, parameterName);
			String sep = System.getProperty("file.separator");
			if (userConfigPath.endsWith(sep) == false) {
				userConfigPath += sep;
			}
		} catch (ConfigException2 ex1) {
			try {
				userConfigPath = getString2("Application", "UserConfigPath");
				String sep = System.getProperty("file.separator");
				if (userConfigPath.endsWith(sep) == false) {
					userConfigPath += sep;
				}
			} catch (ConfigException2 ex2) {
				userConfigPath = "";
				ex1.printStackTrace();
			}
			try {
				setString(sectionName, parameterName, userConfigPath);
			} catch (ConfigException2 ex2) {
			}
		}
	}

	public FileConfig(String path) {
		filePath = path;
		loadFile(filePath, sections, headerComments);
		// With no per-user directory, every getUserParam call throws.
		userConfigPath = "";
	}

	@Override
	public void setAutoSave(boolean as) {
		try {
			boolean wasAutoSave = isAutoSave();
			super.setAutoSave(as);
			// Turning auto-save back on writes out changes made while it was off; errors are
			// printed, not thrown.
			if ((!wasAutoSave) && as) {
				saveFile(filePath, sections, headerComments);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sections and keys are matched ignoring case, and comment entries are skipped. The first
	 * matching key is overwritten; otherwise a new parameter is appended to the section. When no
	 * section matches, addParameter receives the new parameter under the given section name.
	 */
	@Override
	protected synchronized void writeRaw(String section, String parameterName, String value) throws ConfigException2 {
		ConfigParameter2 cp;
		int i, j;
		boolean written = false;

		for (i = 0; i < sections.getSectionCount(); ++i) {
			if (sections.getSection(i).getName().compareToIgnoreCase(section) == 0) {
				for (j = 0; j < sections.getSection(i).parameters.size(); ++j) {
					if (((ConfigParameter2) sections.getSection(i).parameters.get(j)).comment == false) {
						if (((ConfigParameter2) sections.getSection(i).parameters.get(j)).key
								.compareToIgnoreCase(parameterName) == 0) {
							((ConfigParameter2) sections.getSection(i).parameters.get(j)).value = new String(value);
							written = true;
							break;
						}
					}
				}

				if (written == false) {
					cp = new ConfigParameter2(this, parameterName, value);
					sections.getSection(i).parameters.add(cp);
				}

				// While auto-save is on, each change is written at once, so a failed save surfaces
				// as ConfigException2 from the setter.
				if (isAutoSave()) {
					saveFile(filePath, sections, headerComments);
				}
				written = true;
			}
		}

		if (written == false) {
			cp = new ConfigParameter2(this, parameterName, value);
			sections.addParameter(section, cp);
			if (isAutoSave()) {
				saveFile(filePath, sections, headerComments);
			}
			written = true;
		}
	}

	@Override
	protected synchronized String readRaw(String section, String param) throws ConfigException2 {
		// An empty document, e.g. from a missing file, is read from disk again on every read until
		// it has content.
		if (sections.isEmpty()) {
			loadFile(filePath, sections, headerComments);
		}

		String val = sections.getValue(section, param);
		if (val == null) {
			throw new ConfigException2("Nie znaleziono parametru: " + param);
		}
		return val;
	}

	@Override
	public String getUserParam(String user, String section, String param) throws ConfigException2 {
		if (userConfigPath.length() == 0) {
			throw new ConfigException2("Plik parametrów użytkownika nie został zdefiniowany, odczyt niemożliwy");
		}

		ConfigSource cd = null;
		int i;
		int j;

		// Users are matched ignoring case, and each user's file is read only once, so later
		// changes to it on disk are not seen.
		for (i = 0; i < userFiles.size(); ++i) {
			if (((ConfigSource) userFiles.get(i)).path.compareToIgnoreCase(user) == 0) {
				cd = ((ConfigSource) userFiles.get(i));
				break;
			}
		}

		if (cd == null) {
			cd = new ConfigSource(this);
			cd.path = user;
			// A missing user file gives an empty document, so every lookup for that user then
			// throws.
			loadFile(getUserConfigFile(user), cd.document, cd.sources);
			userFiles.add(cd);
		}

		for (i = 0; i < cd.document.getSectionCount(); ++i) {
			if (cd.document.getSection(i).getName().compareToIgnoreCase(section) == 0) {
				for (j = 0; j < cd.document.getSection(i).parameters.size(); ++j) {
					if (((ConfigParameter2) cd.document.getSection(i).parameters.get(j)).comment == false) {
						if (((ConfigParameter2) cd.document.getSection(i).parameters.get(j)).key
								.compareToIgnoreCase(param) == 0) {
							return new String(((ConfigParameter2) cd.document.getSection(i).parameters.get(j)).value);
						}
					}
				}
			}
		}

		throw new ConfigException2("Nie znaleziono parametru: " + param);
	}

	/**
	 * Removes the first key that matches, ignoring case, in the first matching section; a missing
	 * key or section is ignored without error.
	 */
	@Override
	public void removeKey(String section, String key) throws ConfigException2 {
		int i, j;

		if (sections.isEmpty()) {
			loadFile(filePath, sections, headerComments);
		}

		for (i = 0; i < sections.getSectionCount(); ++i) {
			if (sections.getSection(i).getName().compareToIgnoreCase(section) == 0) {
				for (j = 0; j < sections.getSection(i).parameters.size(); ++j) {
					if (((ConfigParameter2) sections.getSection(i).parameters.get(j)).comment == false) {
						if (((ConfigParameter2) sections.getSection(i).parameters.get(j)).key
								.compareToIgnoreCase(key) == 0) {
							sections.getSection(i).parameters.remove(j);
							if (isAutoSave()) {
								saveFile(filePath, sections, headerComments);
							}
							return;
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void removeKeysWithPrefix(String section, String prefix) throws ConfigException2 {
		int i, j;

		if (sections.isEmpty()) {
			loadFile(filePath, sections, headerComments);
		}

		for (i = 0; i < sections.getSectionCount(); ++i) {
			if (sections.getSection(i).getName().compareToIgnoreCase(section) == 0) {
				for (j = 0; j < sections.getSection(i).parameters.size(); ++j) {
					if (((ConfigParameter2) sections.getSection(i).parameters.get(j)).comment == false) {
						// The prefix match here is case-sensitive, unlike the other key lookups;
						// --j revisits the index that the removal shifted down.
						if (((ConfigParameter2) sections.getSection(i).parameters.get(j)).key.startsWith(prefix)) {
							sections.getSection(i).parameters.remove(j);
							--j;
						}
					}
				}
				break;
			}
		}

		// Saves even when nothing was removed.
		if (isAutoSave()) {
			saveFile(filePath, sections, headerComments);
		}
	}

	@Override
	public void save() throws ConfigException2 {
		saveFile(filePath, sections, headerComments);
	}

	/**
	 * Writes into the main file's directory as backup.conf, or else the first free name from
	 * backup0.conf to backup998.conf; after that, backup999.conf is used whether or not it exists.
	 */
	@Override
	public void backup(String suffix) throws ConfigException2 {
		String fullPath = "";
		int startPos;

		File de = new File(filePath);
		fullPath = de.getPath();
		startPos = fullPath.lastIndexOf(de.getName());
		// E.g. "conf/app.conf" gives "conf/", and a bare file name gives "", which is the working
		// directory.
		String path = fullPath.substring(0, startPos);

		int i = 0;
		String fileName = path + "backup.conf";
		de = new File(fileName);
		while (de.exists()) {
			fileName = path + "backup" + i + ".conf";
			de = new File(fileName);
			++i;
			if (i == 1000) {
				break;
			}
		}

		saveFile(fileName, sections, headerComments);
	}

}
