// Stand-in for PolyScope's Units: unit texts, temperatures in Celsius.
package com.ur.swing.units;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Units {
    private static final Map<String, String> UNITS = new HashMap<String, String>();

    static {
        UNITS.put("UNIT_deg_C", "\u00b0C");
        UNITS.put("UNIT_V", "V");
        UNITS.put("UNIT_W", "W");
        UNITS.put("UNIT_A", "A");
        UNITS.put("UNIT_mA", "mA");
    }

    private static final Text TEXT = new Text();

    public static Text getText() {
        return TEXT;
    }

    public static String getText(String key) {
        return UNITS.get(key);
    }

    /** The temperature in the chosen unit, Celsius here, with one decimal. */
    public static String convert_from_celsius(double celsius) {
        return String.format(Locale.ROOT, "%.1f", celsius);
    }

    public static class Text {
        public String unitDegC() {
            return getText("UNIT_deg_C");
        }

        public String unitV() {
            return getText("UNIT_V");
        }

        public String unitW() {
            return getText("UNIT_W");
        }

        public String unitA() {
            return getText("UNIT_A");
        }

        public String unitMa() {
            return getText("UNIT_mA");
        }
    }
}
