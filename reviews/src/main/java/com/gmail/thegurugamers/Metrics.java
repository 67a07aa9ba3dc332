/*
 * Posts the plug-in's version and online player count to the statistics service as a form body,
 * first at once and then on a background timer. start reports synchronously, so a failure reaches
 * its caller. It then hands post to a daemon Timer, whose errors are swallowed.
 */
package com.gmail.thegurugamers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reports the version and the online player count, now and every 15 minutes.
 */
public class Metrics {

	JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	// Only a failed first report is thrown; later ones are skipped quietly.
	public void start() throws IOException {
		post();
		// A daemon timer does not keep the JVM running. The 900000 ms first delay (15 minutes)
		// follows the report that was just sent.
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					post();
				} catch (IOException e) {
				}
			}
		}, 900000, 900000);
	}

	private void post() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://report.mcstats.org/plugin/" + plugin.getDescription().getName()).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("version=" + URLEncoder.encode(plugin.getDescription().getVersion(), "UTF-8")
					+ "&players=" + plugin.getServer().getOnlinePlayers().size()).getBytes("UTF-8"));
		}
		if (connection.getResponseCode() != 200) {
			throw new IOException("Statistics not accepted: " + connection.getResponseCode());
		}
	}
}
