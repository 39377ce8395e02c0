/*
 * At construction, builds a map from shortcut virtual keys to barcode strings read from the
 * UiNonFoodProdShcut resource, then answers lookups by key. loadButtons walks the numbered
 * Section/Btn keys and passes each value found to registerButton. registerButton pulls out the
 * barcode and the key name, and parseKey resolves the name to one of forty shortcut key constants.
 * getShortcutEntries parses the stored string into entries on every call.
 */
package unnamed;

import java.util.HashMap;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.AppResources;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * parsuje i przechowuje listę skrótów kodów kreskowych przypisanych do klawiszy wirtualnych
 * zapisanych w zasobach UiNonFoodProdShcut, w kluczach Section_N_Btn_M
 * o postaci "Barcode:kod|VirtualKey:Shcut_Kn"
 */
final class ShortcutButtonRegistry {

    //obiekt zasobów
    private final AppResources config;

    //lista skrótów: klawisz wirtualny -> kody kreskowe
    private final HashMap shortcuts;

    /**
     * Sets config and creates the map before loadButtons runs, because loading reads both; the map
     * is filled only here.
     */
    ShortcutButtonRegistry(AppResources config) {

        this.shortcuts = new HashMap();
        this.config = config;

        loadButtons();
    }
        
    /**
     * wczytuje kolejne przyciski kolejnych sekcji, aż do braku pierwszego przycisku w sekcji
     */
    private void loadButtons() {
    
        // button counts within the current section; phase becomes 1 after a miss that ended a
        // section and goes back to 0 on any hit.
        int section = 0, button = 0, phase = 0;

        while (true) {
            String key = String.format("Section_%d_Btn_%d", new Object[]{section, button});
            try {
                registerButton(
                        config.getString("UiNonFoodProdShcut", key));

                button++;
                phase = 0;

            } catch (ConfigException2 ex) {

                // A miss is a ConfigException2. The first miss in a row moves to Btn_0 of the next
                // section, and a second miss in a row ends loading. Example: with Section_0_Btn_0,
                // Section_0_Btn_1 and Section_1_Btn_0 present, Section_0_Btn_2 misses and moves
                // on, Section_1_Btn_1 misses and moves on, and Section_2_Btn_0 misses in phase 1
                // and returns. A gap inside a section drops the buttons after it, and an empty
                // Section_0 is skipped.
                switch (phase) {
                    case 0:
                        //koniec sekcji: przejście do następnej
                        phase = 1;

                        section++;
                        button = 0;
                        break;

                    case 1:
                        //2 phase and we are done: leave...
                        return;
                }
            }
        }
    }

    /**
     * parsuje ciąg przypisań definicji przycisku na listę przypisań skrótu klawiszowego
     * @param conf ciąg definicji podany w arkuszu konfiguracyjnym
     */
    private void registerButton(String conf) {
        // Both values start empty, so a definition missing either part is dropped at the emptiness
        // check below.
        String key = "", barcode = "";

        String[] confs = StringUtils.split(conf, "[|]");
        for (String c : confs) {
            // A part must split into exactly two pieces at the colon; a part with no colon, or
            // with a colon inside its value, is ignored.
            String[] val = StringUtils.split(c, ":");

            if (val.length == 2) {
                // Only the name side is trimmed, so values keep their spaces; if a name repeats,
                // the last part wins.
                if (val[0].trim().equals("Barcode")) {
                    barcode = val[1];
                } else if (val[0].trim().equals("VirtualKey")) {
                    key = val[1];
                }
            }
        }

        // Example: Barcode:123|VirtualKey:Shcut_K3 maps SHORTCUT_K3 to 123. A button whose key
        // parseKey cannot resolve is dropped without error, and a later button on the same key
        // replaces the earlier barcode.
        if (!barcode.isEmpty() && !key.isEmpty()) {
            Key2 virtKey = parseKey(key);
            if (virtKey!=null) {
                shortcuts.put(virtKey, barcode);
            }
        }
    }

    /**
     * returns tablicę wpisów skrótów przypisanych do danego przycisku fizycznego
     * @param k wirtualny klawisz fizyczny
     * @return tasblica wpisów skrótów kodów kreskowych przypisanych do przycisku fizycznego
     */
    BarcodeEntry2[] getShortcutEntries(Key2 k) {
    
        // An unmapped key gives an empty array rather than null, so callers can loop over the
        // result without a check.
        String entries = (String) shortcuts.get(k);
        if (entries == null) {
            return new BarcodeEntry2[0];
        }

        return BarcodeEntry2.parse(entries);
    }
    
        /**
     * parsuje nazwę wirtualnego klawisza na obiekt klawisza
     * @param key nazwa klawisza
     * @return obiekt klawisza
     */
    private Key2 parseKey(String key) {

        // Needing more than seven characters guarantees that something follows the seven-character
        // Shcut_K prefix.
        if (key.length() > 7) {
            if (key.startsWith("Shcut_K")) {

                // Only suffixes 1 to 40 map to constants: Shcut_K12 gives SHORTCUT_K12, while
                // Shcut_K41 or Shcut_K0 fall through to null.
                switch (StringUtils.toInt(key.substring(7), 0)) {
                    case 1:
                        return PosKeyDefinitions.SHORTCUT_K1;
                    case 2:
                        return PosKeyDefinitions.SHORTCUT_K2;
                    case 3:
                        return PosKeyDefinitions.SHORTCUT_K3;
                    case 4:
                        return PosKeyDefinitions.SHORTCUT_K4;
                    case 5:
                        return PosKeyDefinitions.SHORTCUT_K5;
                    case 6:
                        return PosKeyDefinitions.SHORTCUT_K6;
                    case 7:
                        return PosKeyDefinitions.SHORTCUT_K7;
                    case 8:
                        return PosKeyDefinitions.SHORTCUT_K8;
                    case 9:
                        return PosKeyDefinitions.SHORTCUT_K9;
                    case 10:
                        return PosKeyDefinitions.SHORTCUT_K10;
                    case 11:
                        return PosKeyDefinitions.SHORTCUT_K11;
                    case 12:
                        return PosKeyDefinitions.SHORTCUT_K12;
                    case 13:
                        return PosKeyDefinitions.SHORTCUT_K13;
                    case 14:
                        return PosKeyDefinitions.SHORTCUT_K14;
                    case 15:
                        return PosKeyDefinitions.SHORTCUT_K15;
                    case 16:
                        return PosKeyDefinitions.SHORTCUT_K16;
                    case 17:
                        return PosKeyDefinitions.SHORTCUT_K17;
                    case 18:
                        return PosKeyDefinitions.SHORTCUT_K18;
                    case 19:
                        return PosKeyDefinitions.SHORTCUT_K19;
                    case 20:
                        return PosKeyDefinitions.SHORTCUT_K20;
                    case 21:
                        return PosKeyDefinitions.SHORTCUT_K21;
                    case 22:
                        return PosKeyDefinitions.SHORTCUT_K22;
                    case 23:
                        return PosKeyDefinitions.SHORTCUT_K23;
                    case 24:
                        return PosKeyDefinitions.SHORTCUT_K24;
                    case 25:
                        return PosKeyDefinitions.SHORTCUT_K25;
                    case 26:
                        return PosKeyDefinitions.SHORTCUT_K26;
                    case 27:
                        return PosKeyDefinitions.SHORTCUT_K27;
                    case 28:
                        return PosKeyDefinitions.SHORTCUT_K28;
                    case 29:
                        return PosKeyDefinitions.SHORTCUT_K29;
                    case 30:
                        return PosKeyDefinitions.SHORTCUT_K30;
                    case 31:
                        return PosKeyDefinitions.SHORTCUT_K31;
                    case 32:
                        return PosKeyDefinitions.SHORTCUT_K32;
                    case 33:
                        return PosKeyDefinitions.SHORTCUT_K33;
                    case 34:
                        return PosKeyDefinitions.SHORTCUT_K34;
                    case 35:
                        return PosKeyDefinitions.SHORTCUT_K35;
                    case 36:
                        return PosKeyDefinitions.SHORTCUT_K36;
                    case 37:
                        return PosKeyDefinitions.SHORTCUT_K37;
                    case 38:
                        return PosKeyDefinitions.SHORTCUT_K38;
                    case 39:
                        return PosKeyDefinitions.SHORTCUT_K39;
                    case 40:
                        return PosKeyDefinitions.SHORTCUT_K40;
                }
            }
        }
        //default
        return null;
    }


}
