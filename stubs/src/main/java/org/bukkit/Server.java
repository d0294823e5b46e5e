// Stand-in for Bukkit's Server, and a console server that loads one plug-in's jar, ticks 20 times a
// second and takes console lines: join, quit, death, teleport <x> <y> <z> and op <player>;
// as <player> <command line>; tab <command line>; stop; anything else is a console command.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this is a concrete class that also loads one plug-in, counts
 * ticks and runs its own tasks.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private final World world = new World("world");
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private long ticks;

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        // An unknown name throws here, whereas Bukkit's getPlayer returns null.
        return Objects.requireNonNull(players.get(name), "No player named " + name);
    }

    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        for (Object name : description.getCommands().keySet()) {
            commands.put((String) name, new PluginCommand((String) name));
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * Bukkit's Server has no such method; tasks go through Bukkit's scheduler, while here a list
     * is run by tick.
     */
    public void runTaskLater(Runnable task, long delay) {
        tasks.add(Map.entry(ticks + delay, task));
    }

    public void tick() {
        ticks++;
        List<Map.Entry<Long, Runnable>> due = new ArrayList<>();
        tasks.removeIf(task -> task.getKey() <= ticks && due.add(task));
        due.forEach(task -> task.getValue().run());
    }

    public void handle(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], new Player(words[1], new Location(world, 0, 64, 0)));
                pluginManager.callEvent(new PlayerJoinEvent(getPlayer(words[1])));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(getPlayer(words[1])));
                players.remove(words[1]);
            }
            case "death" -> pluginManager.callEvent(new PlayerDeathEvent(getPlayer(words[1])));
            case "teleport" -> {
                Player player = getPlayer(words[1]);
                // Handlers run before the move, so they see the old location; unlike in Bukkit,
                // nothing can cancel or redirect it.
                pluginManager.callEvent(new PlayerTeleportEvent(player));
                player.teleport(new Location(world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            }
            case "op" -> getPlayer(words[1]).setOp(true);
            case "as" -> dispatch(getPlayer(words[1]), line.substring(words[1].length() + 4));
            case "tab" -> System.out.println(tabComplete(console, line.substring(4)));
            default -> dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server();
        server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()), jar.getParentFile());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) {
                    server.disable();
                    return;
                }
                try {
                    server.handle(line);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }
}
