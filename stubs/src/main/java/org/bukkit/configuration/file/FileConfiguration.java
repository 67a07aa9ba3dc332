// Stand-in for the Bukkit API: a plug-in's settings, top-level YAML keys only.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	final Map<String, Object> values;

	public FileConfiguration(InputStream in) {
		Map<String, Object> read = new Yaml().load(in);
		values = read == null ? new LinkedHashMap<>() : read;
	}

	public String getString(String path) {
		// In this stub the path is one literal top-level key, whereas Bukkit splits dotted paths
		// into nested sections.
		return Objects.toString(values.get(path), null);
	}

	public boolean getBoolean(String path, boolean def) {
		return values.get(path) instanceof Boolean value ? value : def;
	}

	public long getLong(String path) {
		return values.get(path) instanceof Number value ? value.longValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (values.get(path) instanceof List<?> value) {
			value.forEach(item -> list.add(item.toString()));
		}
		return list;
	}

	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
