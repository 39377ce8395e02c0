/*
 * Stand-in for the outside server that checks foreign (non-Polish) VAT numbers, which cannot be
 * had here. It reaches no server: it looks the number up (spaces and hyphens dropped, any case) in
 * the file of system property businfo.foreignNip (default stubs/businfo/foreign-nip.txt, from the
 * working folder), read at each lookup, one company a line <VAT number>;<name> (lines starting
 * with # are skipped). A number the file holds answers its company, another none; a file that
 * cannot be read is refused with CustomerInfoException. Only the members the project calls are
 * here.
 */
package pl.com.galnolix.businfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

class ForeignTaxIdService {

    CompanyInfo lookup(String nip) throws CustomerInfoException {
        String file = System.getProperty("businfo.foreignNip", "stubs/businfo/foreign-nip.txt");
        String key = nip.replaceAll("[ -]", "");
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] f = line.split(";", 2);
                if (!line.startsWith("#") && f.length == 2 && f[0].trim().equalsIgnoreCase(key)) {
                    return new Company(f[1].trim());
                }
            }
        } catch (IOException e) {
            throw new CustomerInfoException("Sprawdzanie zagranicznego NIP jest niedostępne: " + file, e);
        }
        return null;
    }

    /** A company of the file, by its name (the caller only checks that one was found). */
    private static final class Company implements CompanyInfo {
        final String name;

        Company(String name) {
            this.name = name;
        }
    }
}
