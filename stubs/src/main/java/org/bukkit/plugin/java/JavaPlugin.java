// Stand-in for the server API (not the real one): the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private String name; private File dataFolder; private FileConfiguration config = new FileConfiguration(Map.of());

    /** For the host: the name from plugin.yml and the data folder the loader gives the plugin. */
    public final void init(String name, File dataFolder) { this.name = name; this.dataFolder = dataFolder; }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    public final String getName() { return name; }
    public final File getDataFolder() { return dataFolder; }
    public final Logger getLogger() { return Logger.getLogger(name); }
    public FileConfiguration getConfig() { return config; }

    /** Copies config.yml from the plugin's jar into the data folder when that file is absent. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml"); if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalStateException("The plugin's jar has no config.yml");
            dataFolder.mkdirs(); Files.copy(in, file.toPath());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void reloadConfig() {
        Map<String, Object> values = Map.of();
        try (Reader in = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) { Map<String, Object> read = new Yaml().load(in); if (read != null) values = read; }
        catch (IOException e) { getLogger().warning("Could not read config.yml: " + e); }
        config = new FileConfiguration(values);
    }
}
