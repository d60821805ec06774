package ru.seltevo.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Editable key=value settings.
 */
public class Preferences extends ParameterMap.DefaultParameterMap {

    public Preferences() {
        super(new HashMap<>());
    }

    public Preferences(Map<String, String> data) {
        super(new HashMap<>(data));
    }

    /**
     * Entries one a line.
     */
    public Preferences(String data) {
        this(data, "\n");
    }

    /**
     * Entries split by separator, each split at its first '='; entries without '=' are skipped.
     * Null data gives no entries.
     */
    public Preferences(String data, String separator) {
        this();
        if (data != null) {
            for (String entry : data.split(separator)) {
                put(entry);
            }
        }
    }

    /**
     * key=value lines read from the URL as UTF-8. A failed read is printed and keeps what was read.
     */
    public Preferences(URL url) {
        this();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                put(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void put(String entry) {
        int pos = entry.indexOf('=');
        if (pos > 0) {
            data.put(entry.substring(0, pos).trim(), entry.substring(pos + 1).trim());
        }
    }

    public String get(String key) {
        return get(key, null);
    }

    public void set(String key, String value) {
        data.put(key, value);
    }
}
