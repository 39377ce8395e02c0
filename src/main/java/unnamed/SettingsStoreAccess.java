package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainContext;
import pl.com.galnolix.pcpos7.application.main.ParameterAccessException;

class SettingsStoreAccess implements MainContext {

    final SettingsStore owner;

    SettingsStoreAccess(SettingsStore owner) {

        this.owner = owner;

    }

    // pobranie parametru lub błąd wyjątku
    @Override
    public String getRequiredValue(String group, String key) throws ParameterAccessException {

        // klucz
        String id = group + ":" + key;

        // dane do zwrócenia
        String data = "";

        // sprawdzenie czy istnieje w buforze
        if (owner.cache.containsKey(id)) {

            // pobranie odpowiedzi z bufora
            data = owner.cache.get(id).value;
        } else {
            // bufor załadowany z zewnątrz - brak dostępu do magazynu
            if (!owner.loaded) {

                // The cache was filled by loadCache, so a missing key is reported as an error
                // instead of being read from the backend.
                throw new ParameterAccessException(id);

            }

            // odszukanie w magazynie parametrów
            try {

                // The result is cached only when the load succeeds; a failed load leaves the cache
                // unchanged.
                data = owner.backend.loadValue(group, key);
                // zapamiętanie odpowiedzi w buforze
                owner.cache.put(id, new CacheEntry(owner, group, key, data));
            } catch (ReportException2 e) {

                // opakowanie wyjątku magazynu
                throw new ParameterAccessException(e);

            }

        }

        return data;

    }

    // pobranie parametru lub wartość domyślna
    @Override
    public String getValue(String group, String key, String defaultValue) {

        // klucz
        String id = group + ":" + key;

        // dane do zwrócenia
        String data = "";

        // sprawdzenie czy istnieje w buforze
        if (owner.cache.containsKey(id)) {

            // pobranie odpowiedzi z bufora
            data = owner.cache.get(id).value;
        } else {
            // odszukanie w magazynie parametrów
            try {

                // Unlike lookup, this ignores the loaded flag and can still read from the backend
                // after loadCache.
                data = owner.backend.loadValue(group, key);

            } catch (ReportException2 e) {

                // nie ma - podstawienie wartości domyślnej
                data = defaultValue;

            }

            // zapamiętanie odpowiedzi w buforze
            owner.cache.put(id, new CacheEntry(owner, group, key, data));

        }

        // The default value is cached too, so later lookups return it without asking the backend
        // again.
        return data;

    }

    // zapamiętanie parametru
    @Override
    public void setValue(String groupID, String keyID, String value) {

        // klucz
        String id = groupID + ":" + keyID;

        // dodanie lub zastąpienie wpisu
        owner.cache.put(id, new CacheEntry(owner, groupID, keyID, value));

    }

    // usunięcie parametru z magazynu lub błąd wyjątku
    @Override
    public void removeValue(String identifier, String sectionId) throws ParameterAccessException {

        // klucz
        String id = identifier + ":" + sectionId;

        // sprawdzenie czy istnieje w buforze
        if (owner.cache.containsKey(id)) {

            // usunięcie odpowiedzi z bufora
            owner.cache.remove(id);

            // usunięcie odnalezionego wpisu
            try {

                // Only keys that are already cached reach the backend; an unknown key is ignored
                // without an error.
                owner.backend.deleteValue(identifier, sectionId);

            } catch (ReportException2 e) {

                // błąd wyjątku
                throw new ParameterAccessException(e);

            }
        }

    }

}
