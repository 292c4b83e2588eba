// Stand-in for the Bukkit API: a plugin's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public Set<String> getCommands() {
		return ((Map<String, ?>) yml.get("commands")).keySet();
	}

	/** Whether plugin.yml gives the node to every player (`default: true`); names compare without case. */
	public boolean isDefault(String node) {
		Map<String, Map<String, ?>> permissions = (Map<String, Map<String, ?>>) yml.get("permissions");
		if (permissions != null) {
			for (Map.Entry<String, Map<String, ?>> permission : permissions.entrySet()) {
				if (permission.getKey().equalsIgnoreCase(node) && Boolean.TRUE.equals(permission.getValue().get("default"))) {
					return true;
				}
			}
		}
		return false;
	}
}
