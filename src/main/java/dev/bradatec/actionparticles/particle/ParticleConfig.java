/*
 * Reads the four "particles.on-*" sections of the plugin config into ParticleEventConfig objects
 * keyed by section name. Each event gets an enabled flag, a delay and a list of ParticleData built
 * from map entries in that section's "particles" list. load clears the map first, so after a
 * reload an event whose section was removed has no entry at all. Lombok generates the constructor
 * that takes the plugin, plus getters.
 */
package dev.bradatec.actionparticles.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

@Getter
@RequiredArgsConstructor
public class ParticleConfig {

    private final JavaPlugin plugin;
    /**
     * Keys are the section names such as "on-join", and ParticleManager looks events up with those
     * exact strings.
     */
    private final Map<String, ParticleEventConfig> eventConfigs = new ConcurrentHashMap<>();

    public void load(FileConfiguration config) {
        // Because of the clear, lookups for a section missing from the new file return null
        // instead of stale settings.
        eventConfigs.clear();

        loadEventConfig(config, "on-join");
        loadEventConfig(config, "on-quit");
        loadEventConfig(config, "on-death");
        loadEventConfig(config, "on-teleport");
    }

    @SuppressWarnings("unchecked")
    private void loadEventConfig(FileConfiguration config, String eventName) {
        ConfigurationSection section = config.getConfigurationSection("particles." + eventName);

        // A missing section only logs; getEventConfig then returns null for that event, and normal
        // spawning skips it.
        if (section == null) {
            plugin.getLogger().warning("Missing configuration section for: " + eventName);
            return;
        }

        ParticleEventConfig eventConfig = new ParticleEventConfig();
        // enabled defaults to true, and delay defaults to -1, which ParticleManager treats as
        // spawning at once.
        eventConfig.setEnabled(section.getBoolean("enabled", true));
        eventConfig.setDelay(section.getInt("delay", -1));

        // With no "particles" key this is null, and the event is stored with an empty list that
        // spawns nothing.
        List<?> particleList = section.getList("particles");
        List<ParticleData> particles = new ArrayList<>();

        if (particleList != null) {
            for (Object obj : particleList) {
                // Entries that are not maps are skipped without a warning.
                if (obj instanceof Map<?, ?>) {
                    try {
                        // Values of the wrong type throw ClassCastException here or below, which
                        // the catch turns into a warning that drops only this entry.
                        Map<String, Object> map = (Map<String, Object>) obj;

                        ParticleData data = new ParticleData();
                        data.setType((String) map.getOrDefault("type", "ASH"));
                        // count must come back as an Integer, so a value such as 10.5 fails the
                        // cast; speed and the coordinates go through Number, so both 1 and 1.5
                        // work.
                        data.setCount((Integer) map.getOrDefault("count", 250));
                        data.setSpeed(((Number) map.getOrDefault("speed", 1.0)).doubleValue());

                        Map<String, Object> offset = (Map<String, Object>) map.get("offset");
                        // Without an offset map, all three offsets stay at the field default 0.0;
                        // the 0.1/0.5/0.1 defaults apply only to keys missing inside a given
                        // offset map.
                        if (offset != null) {
                            data.setOffsetX(((Number) offset.getOrDefault("x", 0.1)).doubleValue());
                            data.setOffsetY(((Number) offset.getOrDefault("y", 0.5)).doubleValue());
                            data.setOffsetZ(((Number) offset.getOrDefault("z", 0.1)).doubleValue());
                        }

                        Map<String, Object> position = (Map<String, Object>) map.get("position");
                        // Likewise, with no position map the particle spawns at the player's feet
                        // (0, 0, 0) rather than 1.0 up.
                        if (position != null) {
                            data.setPosX(((Number) position.getOrDefault("x", 0.0)).doubleValue());
                            data.setPosY(((Number) position.getOrDefault("y", 1.0)).doubleValue());
                            data.setPosZ(((Number) position.getOrDefault("z", 0.0)).doubleValue());
                        }

                        particles.add(data);
                    } catch (Exception e) {
                        // Only the exception message is logged, and the other entries in the list
                        // still load.
                        plugin.getLogger().log(Level.WARNING, "Error loading particle data for " + eventName + ": " + e.getMessage());
                    }
                }
            }
        }

        eventConfig.setParticles(particles);
        // The event is stored even when its particle list is empty.
        eventConfigs.put(eventName, eventConfig);
    }

    public ParticleEventConfig getEventConfig(String eventName) {
        return eventConfigs.get(eventName);
    }
}
