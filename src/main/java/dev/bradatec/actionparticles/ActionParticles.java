/*
 * Serves as the plugin's entry point and wires one shared ParticleManager into a command handler
 * and an event listener. On enable, it writes the default config file if none exists and builds
 * the config and manager through loadConfig. It then creates the listener and command, which both
 * take that manager. A later loadConfig call, such as from the reload command, rebuilds both
 * objects and pushes the new manager into the command and listener so they stop using the old one.
 */
package dev.bradatec.actionparticles;

import dev.bradatec.actionparticles.command.ActionParticlesCommand;
import dev.bradatec.actionparticles.listener.PlayerListener;
import dev.bradatec.actionparticles.particle.ParticleConfig;
import dev.bradatec.actionparticles.particle.ParticleManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class ActionParticles extends JavaPlugin {

    private ParticleConfig particleConfig;
    private ParticleManager particleManager;
    private ActionParticlesCommand command;
    private PlayerListener playerListener;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // This must run before the listener is built, because PlayerListener receives
        // particleManager in its constructor; on this first call command and playerListener are
        // still null, so the update pushes inside loadConfig are skipped.
        loadConfig();

        playerListener = new PlayerListener(particleManager);
        getServer().getPluginManager().registerEvents(playerListener, this);

        // The command reads getParticleManager in its constructor, so it picks up the manager that
        // loadConfig has just built.
        command = new ActionParticlesCommand(this);
        getCommand("actionparticles").setExecutor(command);
        getCommand("actionparticles").setTabCompleter(command);

        Bukkit.getConsoleSender().sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                        "&eActionParticles &7» &aEnabled &8[&fv" + getDescription().getVersion() + "&8]")
        );
        Bukkit.getConsoleSender().sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                        "&7  └ &fAuthor: &eBrennick")
        );
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                        "&eActionParticles &7» &cDisabled &8[&fv" + getDescription().getVersion() + "&8]")
        );
    }

    /**
     * Re-reads the config file from disk and then builds a new ParticleConfig and ParticleManager
     * from it, replacing the old objects rather than changing them in place.
     */
    public void loadConfig() {
        reloadConfig();

        particleConfig = new ParticleConfig(this);
        particleConfig.load(getConfig());

        particleManager = new ParticleManager(this, particleConfig);

        // Both checks are needed because onEnable calls this before the command and listener
        // exist.
        if (command != null) {
            command.updateParticleManager(particleManager);
        }
        if (playerListener != null) {
            playerListener.updateParticleManager(particleManager);
        }
    }

    public ParticleManager getParticleManager() {
        return particleManager;
    }
}
