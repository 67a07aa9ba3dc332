package com.gmail.thegurugamers;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.plugin.java.JavaPlugin;
import org.w3c.dom.Element;

/**
 * Reads the newest release from the files feed (RSS: the first item).
 */
public class UpdateChecker {

	JavaPlugin plugin;
	String url;
	String version;
	String link;

	public UpdateChecker(JavaPlugin plugin, String url) {
		this.plugin = plugin;
		this.url = url;
	}

	public boolean updateNeeded() {
		try {
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url).getElementsByTagName("item").item(0);
			// The version is the title's last word, e.g. "Donations v1.1" gives "1.1".
			version = item.getElementsByTagName("title").item(0).getTextContent().trim().replaceFirst("^(.* )?v?", "");
			link = item.getElementsByTagName("link").item(0).getTextContent().trim();
			return !version.equals(plugin.getDescription().getVersion());
		} catch (Exception e) {
			plugin.getLogger().warning("Could not read the update feed: " + e);
			return false;
		}
	}

	public String getVersion() {
		return version;
	}

	public String getLink() {
		return link;
	}
}
