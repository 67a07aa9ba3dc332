// Stand-in for the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	final PluginDescriptionFile description = PluginDescriptionFile.loading;
	FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = read();
	}

	public void saveConfig() {
		getConfig().save(configFile());
	}

	public void saveDefaultConfig() {
		if (!configFile().exists()) {
			read().save(configFile());
		}
	}

	// The saved config.yml, or else the one in the jar.
	private FileConfiguration read() {
		// In this stub a saved file replaces the jar's settings entirely. Bukkit also loads the
		// jar's config.yml as defaults for any keys the saved file lacks.
		try (InputStream in = configFile().exists() ? new FileInputStream(configFile()) : description.loader.findResource("config.yml").openStream()) {
			return new FileConfiguration(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private File configFile() {
		return new File(getDataFolder(), "config.yml");
	}

	public File getDataFolder() {
		return new File(getServer().folder, description.getName());
	}

	public File getFile() {
		return description.file;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.yml.get("commands");
		return declared.containsKey(name) ? getServer().commands.computeIfAbsent(name, key -> new Command(declared.get(key).getOrDefault("usage", "/<command>"))) : null;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}
