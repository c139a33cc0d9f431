// Stand-in for the server program (not the real one): loads plugins from their plugin.yml, keeps the online players,
// dispatches commands and ticks the scheduler. The one class here that is not server API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {
    static StandInServer current;
    final PluginManager pluginManager = new PluginManager(); final BukkitScheduler scheduler = new BukkitScheduler();
    final List<Player> players = new ArrayList<>(); int currentTick;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private record PluginCommand(JavaPlugin plugin, Command command, String usage) {}
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** The new server is the one that Bukkit answers for. */
    public StandInServer() { current = this; }

    /** Reads plugin.yml through the loader, creates the main class, keeps its commands and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { if (in == null) throw new FileNotFoundException("plugin.yml"); description = new Yaml().load(in); }
        String name = (String) description.get("name");
        JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> c : declared.entrySet()) {
            Map<String, Object> info = c.getValue() == null ? Map.of() : c.getValue(); Object aliases = info.getOrDefault("aliases", List.of());
            PluginCommand command = new PluginCommand(plugin, new Command(c.getKey()), String.valueOf(info.getOrDefault("usage", "/<command>")));
            commands.put(c.getKey().toLowerCase(Locale.ROOT), command);
            for (Object alias : aliases instanceof List<?> list ? list : List.of(aliases)) commands.put(alias.toString().toLowerCase(Locale.ROOT), command);
        }
        plugin.getLogger().info("Loading " + name + " v" + description.get("version"));
        plugins.add(plugin); plugin.onEnable(); return plugin;
    }

    public void join(Player player) { players.add(player); }

    public void tick() { scheduler.runDue(++currentTick); }

    /** Fires the command event for the sender and, unless it is cancelled, runs the plugin command the first word names. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String text = line.strip(); if (text.startsWith("/")) text = text.substring(1);
        Event event = sender instanceof Player p ? new PlayerCommandPreprocessEvent(p, "/" + text) : new ServerCommandEvent(text);
        pluginManager.callEvent(event); if (event.isCancelled()) return false;
        String[] words = text.split("\\s+"); PluginCommand c = commands.get(words[0].toLowerCase(Locale.ROOT));
        // Only commands from plugin.yml are known here, so built-in ones such as give or summon
        // end in this message after their command event has fired. A real server runs its own
        // commands.
        if (c == null) { sender.sendMessage("Unknown command: " + words[0]); return false; }
        if (!c.plugin().onCommand(sender, c.command(), words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage(c.usage().replace("<command>", words[0]));
        return true;
    }

    /**
     * Unlike a real server, which on disabling a plugin also cancels its tasks and unregisters its
     * listeners, stop here only calls onDisable.
     */
    public void stop() { for (JavaPlugin plugin : plugins) plugin.onDisable(); }

    /** Loads the jars in ./plugins, then runs console lines as commands, 20 ticks a second, until "stop" or the input ends. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        StandInServer server = new StandInServer(); File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, n) -> n.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), folder);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) { for (String l; (l = in.readLine()) != null; ) input.add(l); } catch (IOException ignored) {}
            input.add("stop");
        });
        reader.setDaemon(true); reader.start();
        CommandSender console = message -> System.out.println(message.replaceAll("§.", ""));
        System.out.println("Stand-in server ready: type a console command, or stop.");
        while (true) {
            for (String line; (line = input.poll()) != null; ) { if (line.strip().equals("stop")) { server.stop(); return; } if (!line.isBlank()) server.dispatchCommand(console, line); }
            server.tick(); Thread.sleep(50);
        }
    }
}
