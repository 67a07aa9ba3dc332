// Stand-in for the Bukkit API: a plug-in jar's plugin.yml, and the class loader of that jar.
package org.bukkit.plugin;

import java.io.*;
import java.net.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	// The one being loaded, for the constructor of its main class.
	public static PluginDescriptionFile loading;
	public final File file;
	public final URLClassLoader loader;
	public final Map<String, Object> yml;

	public PluginDescriptionFile(File file) throws IOException {
		this.file = file;
		loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		loading = this;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return yml.get("version").toString();
	}
}
