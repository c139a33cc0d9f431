// Stand-in for the server API (not the real one): the top-level values of a plugin's config.yml.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;
    public FileConfiguration(Map<String, Object> values) { this.values = values; }
    public String getString(String path, String def) { Object v = values.get(path); return v == null ? def : v.toString(); }
    public List<String> getStringList(String path) { return values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }
}
