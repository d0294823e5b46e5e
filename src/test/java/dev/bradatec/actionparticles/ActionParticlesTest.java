/*
 * Runs the plug-in end to end on the stub console Server. start may first write a config.yml into
 * a fresh plugins folder, then loads the plug-in through the test class loader and joins Steve at
 * 0, 64, 0. Tests feed console lines and ticks, then check the sorted spawns the world recorded,
 * Steve's messages, and the printed and logged text, which share one buffer.
 */
package dev.bradatec.actionparticles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionParticlesTest {

    /**
     * Only on-join is configured, and it is disabled with a 100-tick delay, so every other event
     * has no section. The expected test spawn at 1.0, 65.0, 1.0 is this position added to Steve's
     * 0, 64, 0.
     */
    private static final String RULES = """
            particles:
              on-join:
                enabled: false
                delay: 100
                particles: [{type: flame, count: 2, speed: 0.5, offset: {x: 1, y: 2, z: 3}, position: {x: 1, y: 1, z: 1}}]
            """;

    @TempDir
    Path plugins;
    /**
     * Holds both printed lines (messages and spawns) and the plug-in's log records, so each
     * assertion searches one text.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    /**
     * JavaPlugin.init fetches the logger named after the plug-in, and the plug-in's data folder
     * shows that name is ActionParticles. This is therefore the same logger, and its records reach
     * the handler.
     */
    private final Logger logger = Logger.getLogger("ActionParticles");
    private final Handler handler = new StreamHandler(console, new SimpleFormatter());
    private Server server;
    private Player steve;

    @BeforeEach
    void setUp() {
        System.setOut(new PrintStream(console, true));
        // The logger is shared across the JVM, so the handler is removed after each test; left on,
        // it would keep writing to earlier buffers.
        logger.addHandler(handler);
    }

    @AfterEach
    void tearDown() {
        System.setOut(stdout);
        logger.removeHandler(handler);
    }

    private void start(String config) throws Exception {
        // With no config, the folder stays empty and saveDefaultConfig copies the bundled file. A
        // given config is written before load so the plug-in already reads it when enabled.
        if (config != null) {
            Files.createDirectories(plugins.resolve("ActionParticles"));
            Files.writeString(plugins.resolve("ActionParticles/config.yml"), config);
        }
        server = new Server();
        server.load(getClass().getClassLoader(), plugins.toFile());
        // Joining fires the join event right after enable, so a delayed join spawn counts its
        // ticks from here.
        server.handle("join Steve");
        steve = server.getPlayer("Steve");
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private List<String> spawned() {
        return steve.getWorld().getSpawned().stream().sorted().toList();
    }

    private String output() {
        // StreamHandler buffers records, so without flush the latest log lines could be missing
        // from the text.
        handler.flush();
        return console.toString();
    }

    private String lastMessage() {
        return steve.getMessages().get(steve.getMessages().size() - 1);
    }

    @Test
    void enableWritesTheDefaultConfigOnlyWhenMissing() throws Exception {
        start(null);
        Path config = plugins.resolve("ActionParticles/config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        assertTrue(output().contains("§aEnabled §8[§fv1.0.0§8]"));
        server.disable();
        assertTrue(output().contains("§cDisabled §8[§fv1.0.0§8]"));

        // The file now exists, so this start must leave it as written rather than copy the default
        // over it.
        start(RULES);
        assertEquals(RULES, Files.readString(config));
    }

    @Test
    void eachEventSpawnsItsEntriesAtThePlayerAfterItsDelay() throws Exception {
        start(null);
        // The bundled on-join entries are delayed, so nothing appears after 19 ticks and both
        // appear on the 20th.
        ticks(19);
        assertEquals(List.of(), spawned());
        ticks(1);
        assertEquals(List.of("FLAME x20 at 0.0, 65.0, 0.0 offset 0.1, 0.5, 0.1 speed 0.05",
                "HEART x5 at 0.0, 66.2, 0.0 offset 0.5, 0.3, 0.5 speed 0.0"), spawned());
        steve.getWorld().getSpawned().clear();

        server.handle("teleport Steve 10 70 10");
        server.handle("death Steve");
        server.handle("quit Steve");
        // No ticks run, so these spawns are immediate. Only one is at x 0, z 0, because teleport
        // fires before the stub moves Steve; death and quit see 10, 70, 10.
        assertEquals(List.of("CLOUD x30 at 10.0, 71.0, 10.0 offset 0.3, 0.8, 0.3 speed 0.02",
                "PORTAL x50 at 0.0, 65.0, 0.0 offset 0.3, 1.0, 0.3 speed 0.5",
                "SOUL x25 at 10.0, 70.5, 10.0 offset 0.4, 0.4, 0.4 speed 0.03"), spawned());
    }

    @Test
    void disabledAndMissingEventsSpawnNothing() throws Exception {
        start(RULES);
        // 101 ticks pass the 100-tick delay, so an enabled entry would have spawned by now.
        ticks(101);
        server.handle("death Steve");
        assertEquals(List.of(), spawned());
        assertTrue(output().contains("Missing configuration section for: on-death"));
    }

    @Test
    void reloadReadsTheFileAgainForCommandAndListener() throws Exception {
        start(RULES);
        server.handle("as Steve actionparticles reload");
        assertEquals("§cYou don't have permission!", lastMessage());

        Files.writeString(plugins.resolve("ActionParticles/config.yml"),
                "particles: {on-death: {particles: [{type: heart, count: 1}]}}");
        server.handle("op Steve");
        server.handle("as Steve actionparticles reload");
        assertEquals("§aActionParticles configuration reloaded!", lastMessage());
        server.handle("death Steve");
        server.handle("as Steve actionparticles test death");
        // One spawn from the death event and one from the test command show that both read the
        // reloaded file. The keys left out give zero offsets and speed 1.0.
        assertEquals(List.of("HEART x1 at 0.0, 64.0, 0.0 offset 0.0, 0.0, 0.0 speed 1.0",
                "HEART x1 at 0.0, 64.0, 0.0 offset 0.0, 0.0, 0.0 speed 1.0"), spawned());
    }

    @Test
    void testSpawnsAtOnceIgnoringEnabledAndDelay() throws Exception {
        start(RULES);
        server.handle("as Steve actionparticles test join");
        assertEquals("§cYou don't have permission!", lastMessage());

        server.handle("op Steve");
        server.handle("as Steve actionparticles test Join");
        assertEquals("§aTesting particles for event: join", lastMessage());
        assertEquals(List.of("FLAME x2 at 1.0, 65.0, 1.0 offset 1.0, 2.0, 3.0 speed 0.5"), spawned());

        server.handle("as Steve actionparticles test");
        assertEquals("§cUsage: /actionparticles test <event>", steve.getMessages().get(2));
        server.handle("as Steve actionparticles test fall");
        assertEquals("§cInvalid event type!", steve.getMessages().get(4));
        server.handle("as Steve actionparticles test quit");
        assertTrue(output().contains("Event config not found for: on-quit"));
        server.handle("actionparticles test join");
        assertTrue(output().contains("§cThis command can only be used by players!"));
    }

    @Test
    void helpAndUnknownSubcommands() throws Exception {
        start(RULES);
        server.handle("as Steve actionparticles");
        server.handle("as Steve actionparticles HELP");
        assertEquals(10, steve.getMessages().size());
        assertEquals("§7  /actionparticles §ftest <event> §7- Test particles for event", steve.getMessages().get(7));
        server.handle("as Steve actionparticles spawn");
        assertEquals("§cUnknown command. Use: /actionparticles help", lastMessage());
    }

    @Test
    void tabCompletesSubcommandsAndEvents() throws Exception {
        start(RULES);
        // A trailing space leaves an empty last word, since tabComplete splits with limit -1, so
        // every subcommand is offered.
        assertEquals(List.of("reload", "test", "help"), server.tabComplete(steve, "actionparticles "));
        assertEquals(List.of("death"), server.tabComplete(steve, "actionparticles TEST d"));
        assertEquals(List.of(), server.tabComplete(steve, "actionparticles help "));
    }

    @Test
    void configEntriesTakeDefaultsSkipBadCountsAndFallBackToAsh() throws Exception {
        start("""
                particles:
                  on-join:
                    particles: [{}, {count: 2.5}, not an entry, {type: nope, count: 3, offset: {}, position: {}}]
                """);
        // No ticks run, so these entries spawn during start. Four entries give only two spawns;
        // the one with type nope and count 3 becomes ASH, and its empty offset and position maps
        // still yield 0.1, 0.5, 0.1 and a y one above Steve.
        assertEquals(List.of("ASH x250 at 0.0, 64.0, 0.0 offset 0.0, 0.0, 0.0 speed 1.0",
                "ASH x3 at 0.0, 65.0, 0.0 offset 0.1, 0.5, 0.1 speed 1.0"), spawned());
        assertTrue(output().contains("Error loading particle data for on-join: "));
    }
}
