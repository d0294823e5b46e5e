/*
 * Spawns the particles configured for an event at a player's location. spawnParticles looks up the
 * "on-..." key, skips missing, disabled or empty events, and then spawns at once or schedules a
 * delayed task. The named helpers map each event to its key. The test path skips the enabled flag
 * and the delay and logs why it spawns nothing. All of these paths end in spawnParticlesSync,
 * which spawns every entry in the list, not a random one.
 */
package dev.bradatec.actionparticles.particle;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleManager {

    private final JavaPlugin plugin;
    private final ParticleConfig config;

    public ParticleManager(JavaPlugin plugin, ParticleConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    public void spawnParticles(Player player, String eventName) {
        ParticleEventConfig eventConfig = config.getEventConfig(eventName);

        // A missing config (section absent) and a disabled one are both silently ignored here,
        // unlike in the test path.
        if (eventConfig == null || !eventConfig.isEnabled()) {
            return;
        }

        List<ParticleData> particles = eventConfig.getParticles();
        if (particles == null || particles.isEmpty()) {
            return;
        }

        int delay = eventConfig.getDelay();

        // A delay of -1 or less spawns immediately; otherwise the delay is in ticks
        if (delay <= -1) {
            spawnParticlesSync(player, particles);
        } else {
            // Any delay of 0 or more goes through the scheduler, so 0 runs on the next tick; the
            // player's location is read when the task runs, not when the event fired.
            new BukkitRunnable() {
                @Override
                public void run() {
                    spawnParticlesSync(player, particles);
                }
            }.runTaskLater(plugin, delay);
        }
    }

    private void spawnParticlesSync(Player player, List<ParticleData> particles) {
        // The location and world are read once on the calling thread before the loop.
        Location loc = player.getLocation();
        World world = player.getWorld();

        // The Runnable::run executor runs the loop right away on the calling thread, so spawning
        // stays synchronous. An exception from any entry stops the remaining entries and goes to
        // the handler below instead of the caller.
        CompletableFuture.runAsync(() -> {
            for (ParticleData data : particles) {
                // Cloning first is needed because add changes the Location it is called on;
                // without it each entry's position would add onto the previous one's.
                Location particleLoc = loc.clone().add(data.getPosX(), data.getPosY(), data.getPosZ());

                world.spawnParticle(
                        data.getParticleType(),
                        particleLoc,
                        data.getCount(),
                        data.getOffsetX(),
                        data.getOffsetY(),
                        data.getOffsetZ(),
                        data.getSpeed()
                );
            }
        }, Runnable::run).exceptionally(throwable -> {
            // The throwable passed here wraps the original exception, so the logged message
            // describes the wrapped cause.
            plugin.getLogger().warning("Error spawning particles: " + throwable.getMessage());
            return null;
        });
    }

    public void spawnJoinParticles(Player player) {
        spawnParticles(player, "on-join");
    }

    public void spawnQuitParticles(Player player) {
        spawnParticles(player, "on-quit");
    }

    public void spawnDeathParticles(Player player) {
        spawnParticles(player, "on-death");
    }

    public void spawnTeleportParticles(Player player) {
        spawnParticles(player, "on-teleport");
    }

    /**
     * For example, "teleport" becomes "on-teleport". Unlike spawnParticles, this ignores the
     * enabled flag and the delay and logs a warning when there is nothing to spawn.
     */
    public void spawnTestParticles(Player player, String eventType) {
        String eventName = "on-" + eventType;
        ParticleEventConfig eventConfig = config.getEventConfig(eventName);

        if (eventConfig == null) {
            plugin.getLogger().warning("Event config not found for: " + eventName);
            return;
        }

        List<ParticleData> particles = eventConfig.getParticles();
        if (particles == null || particles.isEmpty()) {
            plugin.getLogger().warning("No particles configured for: " + eventName);
            return;
        }

        // This always spawns immediately, whatever delay is configured.
        spawnParticlesSync(player, particles);
    }
}
