// Stand-in for Bukkit's PluginDescriptionFile: the name, version, main class and commands of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        // A missing version reads as the text null here; Bukkit rejects such a plugin.yml.
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public Map<?, ?> getCommands() {
        return (Map<?, ?>) yaml.getOrDefault("commands", Map.of());
    }
}
