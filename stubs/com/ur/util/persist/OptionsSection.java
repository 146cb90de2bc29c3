// Stand-in for PolyScope's OptionsSection: key=value lines, int arrays comma separated.
package com.ur.util.persist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

public class OptionsSection {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void load(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            int split = line.indexOf('=');
            if (split > 0) {
                values.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
            }
        }
    }

    public void save(Writer writer) throws IOException {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
        }
    }

    public int[] getIntArray(String key, int[] defaultValue) {
        if (!values.containsKey(key)) {
            return defaultValue;
        }
        String[] parts = values.get(key).split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    public void setIntArray(String key, int[] value) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            text.append(i == 0 ? "" : ",").append(value[i]);
        }
        values.put(key, text.toString());
    }

    public long getLong(String key, long defaultValue) {
        return values.containsKey(key) ? Long.parseLong(values.get(key)) : defaultValue;
    }

    public void setLong(String key, long value) {
        values.put(key, Long.toString(value));
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public void setInt(String key, int value) {
        setLong(key, value);
    }
}
