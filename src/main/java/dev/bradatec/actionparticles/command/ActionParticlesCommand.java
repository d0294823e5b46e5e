/*
 * Handles the actionparticles command and its tab completion. The first argument chooses reload,
 * test or help, and anything else gets an error message. Reload and test each check their own
 * permission. Test checks the event name against a fixed list and asks the current ParticleManager
 * to spawn that event's particles at the sender. The plugin swaps in a new manager through
 * updateParticleManager after each reload, so test always uses the latest config.
 */
package dev.bradatec.actionparticles.command;

import dev.bradatec.actionparticles.ActionParticles;
import dev.bradatec.actionparticles.particle.ParticleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ActionParticlesCommand implements CommandExecutor, TabCompleter {

    private final ActionParticles plugin;
    private ParticleManager particleManager;
    /**
     * Bare event names without the "on-" prefix; ParticleManager adds the prefix, so "death" looks
     * up "on-death".
     */
    private final List<String> eventTypes = Arrays.asList("join", "quit", "death", "teleport");

    public ActionParticlesCommand(ActionParticles plugin) {
        this.plugin = plugin;
        // The plugin builds this object after its first loadConfig, so the manager is already set
        // here.
        this.particleManager = plugin.getParticleManager();
    }

    /**
     * Called by the plugin after every reload; without it, test would keep spawning from the
     * manager built from the old config.
     */
    public void updateParticleManager(ParticleManager particleManager) {
        this.particleManager = particleManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare command shows help instead of an error.
        if (args.length == 0) {
            sendHelp(sender, label);
            return true;
        }

        // Lowercasing lets "RELOAD" or "Test" match the lowercase cases.
        switch (args[0].toLowerCase()) {
            case "reload":
                handleReload(sender);
                break;

            case "test":
                handleTest(sender, label, args);
                break;

            case "help":
                sendHelp(sender, label);
                break;

            default:
                sender.sendMessage(ChatColor.RED + "Unknown command. Use: /" + label + " help");
                break;
        }

        // Returning true in every branch stops Bukkit from printing the plugin.yml usage text,
        // since each branch sends its own message.
        return true;
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("actionparticles.reload")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission!");
            return;
        }

        // loadConfig calls updateParticleManager on this same object, so particleManager already
        // points at the new manager when this method returns.
        plugin.loadConfig();
        sender.sendMessage(ChatColor.GREEN + "ActionParticles configuration reloaded!");
    }

    private void handleTest(CommandSender sender, String label, String[] args) {
        if (!sender.hasPermission("actionparticles.test")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission!");
            return;
        }

        // Test needs a player because particles spawn at the sender's location.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players!");
            return;
        }

        if (args.length < 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /" + label + " test <event>");
            sender.sendMessage(ChatColor.YELLOW + "Available events: join, quit, death, teleport");
            return;
        }

        Player player = (Player) sender;
        String eventType = args[1].toLowerCase();

        // For example, "test Join" becomes "join" and passes, while "test on-join" fails because
        // the list holds only bare names.
        if (!eventTypes.contains(eventType)) {
            sender.sendMessage(ChatColor.RED + "Invalid event type!");
            sender.sendMessage(ChatColor.YELLOW + "Available events: join, quit, death, teleport");
            return;
        }

        // spawnTestParticles ignores the enabled flag and the delay, so a disabled event can still
        // be previewed, and it fires at once.
        particleManager.spawnTestParticles(player, eventType);
        sender.sendMessage(ChatColor.GREEN + "Testing particles for event: " + eventType);
    }

    /**
     * label is the alias the sender typed, so the help lines repeat that alias.
     */
    private void sendHelp(CommandSender sender, String label) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e&lActionParticles Help"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7  /" + label + " &freload &7- Reload configuration"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7  /" + label + " &ftest <event> &7- Test particles for event"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7  /" + label + " &fhelp &7- Show this help"));
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7  └ &fEvents: &ejoin, quit, death, teleport"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // One argument means the subcommand is being typed; an empty prefix matches all three
        // subcommands.
        if (args.length == 1) {
            List<String> commands = Arrays.asList("reload", "test", "help");
            for (String cmd : commands) {
                if (cmd.startsWith(args[0].toLowerCase())) {
                    completions.add(cmd);
                }
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("test")) {
            for (String event : eventTypes) {
                if (event.startsWith(args[1].toLowerCase())) {
                    completions.add(event);
                }
            }
        }

        // For any other argument position, the list stays empty, so no suggestions are shown, not
        // even the default player names.
        return completions;
    }
}
