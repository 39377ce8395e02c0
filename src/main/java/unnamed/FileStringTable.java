/*
 * Keeps localized strings in memory as named tables of lowercase keys, loaded from UTF-8 text
 * files in one directory. loadLanguage lists the files for a language, clears every table, then
 * parses each file with loadTable into a key-to-value map, decoding backslash escapes in values.
 * get and put then read and write those maps; put may add entries or whole tables at runtime, but
 * the next loadLanguage discards them. Any failure while listing or loading is wrapped in a plain
 * Exception and thrown undeclared through Lombok's SneakyThrows.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public class FileStringTable implements StringTable {

    /**
     * Always ends with the platform separator after construction, so file names can be appended
     * directly.
     */
    private String directory;
    private String language;

    /**
     * Maps each table name, exactly as listed from the directory, to a map of lowercase key to
     * value.
     */
    private HashMap tables = new HashMap();

    FileStringTable(String directory) {
        super();
        this.directory = directory;
        if (!this.directory.endsWith(File.separator)) {
            this.directory += File.separator;
        }
    }

    /**
     * Returns null when the table or key is absent. The table name is matched case-sensitively
     * while the key is lowercased, so key must not be null.
     */
    public String get(String tableName, String key) {

        String value = null;

        HashMap table = (HashMap) this.tables.get(tableName);

        if (table != null) {
            if (table.containsKey(key.toLowerCase())) {
                value = (String) table.get(key.toLowerCase());
            }
        }

        return value;
    }

    public void put(String tableName, String key, String value) {

        HashMap table = (HashMap) this.tables.get(tableName);

        if (table == null) {
            table = new HashMap();
            tables.put(tableName, table);
        }

        table.put(key.toLowerCase(), value);

    }

    @SneakyThrows
    private HashMap loadTable(String tableName, String language) {

        try {

            HashMap result = new HashMap();

            // For language PL and table Menu the file read is pl_menu.txt inside the directory.
            String filename = this.directory + language.toLowerCase() + "_" + tableName.toLowerCase() + ".txt";
            File file = new File(filename);

            // A missing file yields null, which loadLanguage skips instead of storing.
            if (file.exists() == false) {
                return null;
            }

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF8"));
            try {

            String s = reader.readLine();
            while (s != null) {
                // Splits at the first equals sign, so values may contain further equals signs. A
                // line with no equals sign gives -1 here, substring then throws, and the whole
                // table load fails.
                int eqPos = s.indexOf("=");
                String key = s.substring(0, eqPos).toLowerCase();
                String value = s.substring(eqPos + 1);

                // unescape
                StringBuffer buffer = new StringBuffer(value.length() * 2);
                // True right after an unpaired backslash. A backslash before t, r, n or f becomes
                // that control character, two backslashes become one, and a backslash before any
                // other character is dropped while the character is kept; a trailing lone
                // backslash is dropped. Example: the text a\nb decodes to a, a newline, then b.
                boolean bEscapement = false;

                // dekodowanie znaków - służy zapisywaniu znaków niewygodnych w tablicach lokalizacyjnych
                // takich jak ENTERy
                for (int i = 0; i < value.length(); i++) {

                    // aktualny znak 
                    char ch = value.charAt(i);

                    switch (ch) {
                        case '\\':
                            if (bEscapement) {
                                buffer.append('\\');
                                bEscapement = false;
                            } else {
                                bEscapement = true;
                            }
                            break;

                        case 't':
                            if (bEscapement) {
                                buffer.append('\t');
                                bEscapement = false;
                            } else {
                                buffer.append(ch);
                            }
                            break;

                        case 'r':
                            if (bEscapement) {
                                buffer.append('\r');
                                bEscapement = false;
                            } else {
                                buffer.append(ch);
                            }
                            break;

                        case 'n':
                            if (bEscapement) {
                                buffer.append('\n');
                                bEscapement = false;
                            } else {
                                buffer.append(ch);
                            }
                            break;

                        case 'f':
                            if (bEscapement) {
                                buffer.append('\f');
                                bEscapement = false;
                            } else {
                                buffer.append(ch);
                            }
                            break;

                        default:
                            buffer.append(ch);
                            bEscapement = false;
                    }
                }

                value = buffer.toString();

                result.put(key, value);
                s = reader.readLine();
            }
            } finally {
                reader.close();
            }
            
            return result;
            
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        }
    }

    @SneakyThrows
    private String[] listTableNames(final String language) {
        try {

            File dir = new File(directory);

            FilenameFilter filter = new TextFileFilter(this, language);

            String list[] = dir.list(filter);
            // File.list returns null when the directory does not exist or cannot be read; that
            // becomes an empty list, and loadLanguage then reports false.
            if (list == null) {
                return new String[0];
            }

            ArrayList tables = new ArrayList();

            for (int i = 0; i < list.length; i++) {

                // Takes the part before the first dot and requires exactly one underscore:
                // pl_menu.txt yields menu, while pl_main_menu.txt and menu.txt are skipped.
                String[] parts1 = list[i].split("[.]");
                if (parts1.length > 0) {
                    String[] parts = parts1[0].split("[_]");
                    if (parts.length == 2) {
                        String name = parts[1];
                        tables.add(name);
                    }
                }
            }

            return (String[]) tables.toArray(new String[0]);
            
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        }
    }

    @SneakyThrows
    public boolean loadLanguage(String language) {

        try {

            boolean result = true;

            this.language = language;

            // Listing runs before clear, so an exception here leaves the previous tables in place.
            String[] tableNames = listTableNames(language);

            // Entries added with put are dropped here as well.
            this.tables.clear();

            for (int i = 0; i < tableNames.length; i++) {

                HashMap table = loadTable(tableNames[i], this.language);

                if (table != null) {
                    this.tables.put(tableNames[i], table);
                }
            }

            // Returns false when listing found nothing or every listed file was missing.
            if (this.tables.isEmpty()) {
                result = false;
            }

            return result;
            
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        }
    }
}
