// Stand-in for the Bukkit API: a plugin's main class; its data folder is plugins/<name>/ under the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Called by the stand-in server before onEnable. */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		// Only names listed under commands in plugin.yml match, exactly as given. Bukkit's
		// getCommand would also lowercase the name and try aliases; here Host lowercases before
		// calling.
		return description.getCommands().contains(name) ? commands.computeIfAbsent(name, PluginCommand::new) : null;
	}

	private File configFile() {
		return new File(new File("plugins", description.getName()), "config.yml");
	}

	private static Object load(InputStream in) throws IOException {
		try (InputStream yml = in) {
			return new Yaml().load(yml);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			File file = configFile();
			Object defaults = load(getClass().getClassLoader().getResourceAsStream("config.yml"));
			config = new FileConfiguration(file.exists() ? load(new FileInputStream(file)) : null, defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		File file = configFile();
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
