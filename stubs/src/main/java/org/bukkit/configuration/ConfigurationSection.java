// Stand-in for Bukkit's ConfigurationSection: a YAML map read by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

/**
 * Bukkit's ConfigurationSection is an interface; this class reads a plain map with no default
 * values behind it.
 */
public class ConfigurationSection {

    private final Map<?, ?> map;

    public ConfigurationSection(Map<?, ?> map) {
        this.map = map == null ? Map.of() : map;
    }

    private Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection(section) : null;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> value ? value : null;
    }
}
