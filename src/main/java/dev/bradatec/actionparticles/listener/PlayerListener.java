/*
 * Forwards four player events to the current ParticleManager: join, quit, death and teleport each
 * pass the affected player to the matching spawn method, with no filtering done here.
 */
package dev.bradatec.actionparticles.listener;

import dev.bradatec.actionparticles.particle.ParticleManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerListener implements Listener {

    private ParticleManager particleManager;

    public PlayerListener(ParticleManager particleManager) {
        this.particleManager = particleManager;
    }

    /**
     * Swaps the manager that later events reach, so the listener can follow a newly built manager
     * without being registered again.
     */
    public void updateParticleManager(ParticleManager particleManager) {
        this.particleManager = particleManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        particleManager.spawnJoinParticles(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        particleManager.spawnQuitParticles(event.getPlayer());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        // A death event hands over its player through getEntity.
        particleManager.spawnDeathParticles(event.getEntity());
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        particleManager.spawnTeleportParticles(event.getPlayer());
    }
}
