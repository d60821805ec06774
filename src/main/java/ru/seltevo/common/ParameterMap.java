package ru.seltevo.common;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Read-only string parameters. The typed getters go through get(key, def), so a subclass that
 * overrides get changes what they return too.
 */
public abstract class ParameterMap {

    public abstract String get(String key, String def);

    public abstract Set<Map.Entry<String, String>> entrySet();

    /**
     * Gives def when the key is missing or its value is not a whole number.
     */
    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Gives def when the key is missing or its value is not a number.
     */
    public BigDecimal getBigDecimal(String key, BigDecimal def) {
        String value = get(key, null);
        try {
            return value == null ? def : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The entries whose key starts with prefix, with the prefix cut off.
     */
    public ParameterMap sub(String prefix) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> e : entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                result.put(e.getKey().substring(prefix.length()), e.getValue());
            }
        }
        return new DefaultParameterMap(result);
    }

    /**
     * A map that looks a key up in child first, then in this one.
     */
    public ParameterMap inherit(final ParameterMap child) {
        final ParameterMap parent = this;
        return new ParameterMap() {
            @Override
            public String get(String key, String def) {
                String result = child.get(key, null);
                return result != null ? result : parent.get(key, def);
            }

            @Override
            public Set<Map.Entry<String, String>> entrySet() {
                Map<String, String> result = new HashMap<>();
                for (Map.Entry<String, String> e : parent.entrySet()) {
                    result.put(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, String> e : child.entrySet()) {
                    result.put(e.getKey(), e.getValue());
                }
                return result.entrySet();
            }
        };
    }

    public static class DefaultParameterMap extends ParameterMap {
        protected Map<String, String> data;

        public DefaultParameterMap(Map<String, String> data) {
            this.data = data;
        }

        @Override
        public String get(String key, String def) {
            String result = data.get(key);
            return result != null ? result : def;
        }

        @Override
        public Set<Map.Entry<String, String>> entrySet() {
            return data.entrySet();
        }
    }
}
