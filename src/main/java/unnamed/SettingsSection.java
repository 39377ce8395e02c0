/*
 * Reads and writes one section of a ConfigStore5 as typed values for the settings pages, on top of
 * everything inherited from Settings2. Each getter passes its default to the store's ...Or read,
 * and its setter converts the value back to the text, number or text-array form that getter reads.
 * The put methods log write failures as warnings and drop them, while store reports them to the
 * caller as SettingsException.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Część ustawień stanowiska widziana przez strony edytora parametrów (SettingsStore.getDisplaySettings(),
 * getDeviceSettings(), ...). Dziedziczy wszystkie ustawienia Settings2, a własne parametry czyta i zapisuje
 * w jednej sekcji magazynu parametrów, pod kluczem nazwanym tak jak getter/setter. Flagi mają postać
 * "Y"/"N", czcionki "rodzina/styl/rozmiar", wyliczenia nazwę stałej, listy tablicę tekstów.
 */
abstract class SettingsSection extends Settings2 {

    protected final ConfigStore5 config;
    protected final Logger2 log;
    /**
     * The store section that every helper reads and writes; keys are given relative to it.
     */
    protected final String section;

    SettingsSection(ConfigStore5 config, Logger2 log, String runContext, ImageCache buttonStore, String section) {
        super(config, log, runContext, null, buttonStore);
        this.config = config;
        this.log = log;
        this.section = section;
    }

    /**
     * Only an exact, case-sensitive "Y" reads as true, so a stored "y" or "true" gives false; the
     * boolean default is turned into "Y"/"N" before it reaches the store.
     */
    protected boolean flag(String key, boolean defaultValue) {
        return config.getStringOr(section, key, defaultValue ? "Y" : "N").compareTo("Y") == 0;
    }

    /**
     * Goes through putText, so a failed write is logged rather than thrown.
     */
    protected void putFlag(String key, boolean value) {
        putText(key, value ? "Y" : "N");
    }

    protected int number(String key, int defaultValue) {
        return config.getIntOr(section, key, defaultValue);
    }

    protected void putNumber(String key, int value) {
        try {
            config.setInt(section, key, value);
        } catch (ConfigException2 e) {
            log.log(Level.WARNING, "Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    protected String text(String key, String defaultValue) {
        return config.getStringOr(section, key, defaultValue);
    }

    protected void putText(String key, String value) {
        try {
            config.setString(section, key, value);
        } catch (ConfigException2 e) {
            log.log(Level.WARNING, "Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    /** Zapis z edytora ustawień; błąd magazynu zgłaszany jako SettingsException. */
    protected void store(String key, String value) throws SettingsException {
        try {
            config.setString(section, key, value);
        } catch (ConfigException2 e) {
            // Unlike putText, the caller sees the failure, and the ConfigException2 stays attached
            // as the cause.
            throw new SettingsException("Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    protected String[] texts(String key, String[] defaultValues) {
        return config.getStringArrayOr(section, key, defaultValues);
    }

    protected void putTexts(String key, String[] values) {
        try {
            config.setStringArray(section, key, values);
        } catch (ConfigException2 e) {
            log.log(Level.WARNING, "Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    /** Czcionka "rodzina/styl/rozmiar", skalowana przez FontScaleFactor. */
    protected Font font(String key, String defaultValue) {
        return parseFont(text(key, defaultValue));
    }

    protected void putFont(String key, Font value) {
        putText(key, formatFont(value));
    }

    protected Dimension dimension(String key, int width, int height) {
        // Reads two number keys, not one: key "Window" reads "WindowWidth" and "WindowHeight",
        // each with its own default.
        return new Dimension(number(key + "Width", width), number(key + "Height", height));
    }

    /** Zmiana jednego wymiaru rozmiaru zapisanego jako "szerokośćxwysokość" (tak jak czyta Settings2). */
    protected void putSize(String key, Dimension current, Integer width, Integer height) {
        // A null argument keeps that side of current: current 800x600 with width 1024 and height
        // null writes "1024x600" under the single key.
        int w = width != null ? width.intValue() : current.width;
        int h = height != null ? height.intValue() : current.height;
        putText(key, w + "x" + h);
    }

    protected <E extends Enum<E>> E choice(String key, E defaultValue) {
        // defaultValue must not be null, because its name() is the fallback text passed to the
        // store.
        String name = text(key, defaultValue.name());
        // Matching ignores case, so "red" finds RED, and an unknown stored name returns the
        // default; getDeclaringClass gives the enum's own constants even when the default has a
        // constant body.
        for (E value : defaultValue.getDeclaringClass().getEnumConstants()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return defaultValue;
    }

    protected void putChoice(String key, Enum<?> value) {
        putText(key, value.name());
    }

    protected <E extends Enum<E>> E[] choices(String key, Class<E> type) {
        // A missing key gives an empty array; names with no matching constant are skipped, and the
        // result keeps the stored order.
        String[] names = texts(key, new String[0]);
        java.util.List<E> values = new java.util.ArrayList<E>();
        for (String name : names) {
            for (E value : type.getEnumConstants()) {
                if (value.name().equalsIgnoreCase(name)) {
                    values.add(value);
                }
            }
        }
        // The array has the runtime type E and exactly values.size() slots, so toArray fills and
        // returns this very array.
        @SuppressWarnings("unchecked")
        E[] result = (E[]) java.lang.reflect.Array.newInstance(type, values.size());
        return values.toArray(result);
    }

    protected void putChoices(String key, Enum<?>[] values) {
        // Names are written in array order, the order choices reads them back in; a null element
        // fails at name().
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        putTexts(key, names);
    }

    protected INumber decimal(String key, String defaultValue) {
        // The default is given as text, so stored and default values are parsed the same way by
        // TNumbersFactory.
        return TNumbersFactory.createNumber(text(key, defaultValue));
    }

    protected void putDecimal(String key, INumber value) {
        // Stores value.toString() as the text that decimal parses on the next read.
        putText(key, value.toString());
    }
}
