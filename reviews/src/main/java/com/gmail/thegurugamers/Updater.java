package com.gmail.thegurugamers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Compares the newest file that the files API lists with this version.
 */
public class Updater {

	public enum UpdateType {
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAIL
	}

	String latestName;
	UpdateResult result = UpdateResult.FAIL;

	// NO_DOWNLOAD is the one type, so file is not used.
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		try (InputStream in = new URL("http://api.curseforge.com/servermods/files?projectIds=" + id).openStream()) {
			// A JSON array of the files, oldest first: the last "name" is the newest.
			Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), "UTF-8"));
			while (name.find()) {
				latestName = name.group(1);
			}
			if (latestName != null) {
				// The version is the name's last word, a leading "v" dropped.
				boolean same = latestName.replaceFirst("^(.* )?v?", "").equals(plugin.getDescription().getVersion());
				result = same ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
			}
		} catch (Exception e) {
		}
		if (announce) {
			plugin.getLogger().info("Update check: " + result);
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}
}
