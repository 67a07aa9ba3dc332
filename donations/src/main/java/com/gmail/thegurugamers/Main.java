/*
 * Starts the plugin: writes the default config if absent, logs a banner, runs an update check
 * unless update-check is false, binds both commands to Commands and registers itself for player
 * joins. It then schedules a repeating main-thread task that broadcasts the donation message while
 * auto-broadcast is on. updateChecker is created in onEnable and used again in onJoin, so joins
 * rely on onEnable having run first.
 */
package com.gmail.thegurugamers;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static final Logger log = Logger.getLogger("Minecraft");
	protected Logger logg;
	protected UpdateChecker updateChecker;
	/**
	 * Captured when the plugin object is built and read in onEnable for update-check and
	 * message-time, whereas the task and onJoin call getConfig each time.
	 */
	FileConfiguration fileConfig = this.getConfig();
	
	public void onEnable() {

		File config = new File(this.getDataFolder(), "config.yml");
		if (!config.exists()) {
			this.saveDefaultConfig();
		}

		log.info("[Donations] has been enabled!");
		log.info("---------------------------------------------------------------");
		log.info("[Donations] www.youtube.com/ExampleCreator");
		log.info("[Donations] Server IP: play.server.example");
		
		logg = this.getLogger();
		updateChecker = new UpdateChecker(
				this,
				"http://dev.bukkit.org/bukkit-plugins/simple-donations/files.rss");
		
		// A missing update-check key counts as true, so checking stays on unless the config turns
		// it off.
		if (fileConfig.getBoolean("update-check", true)) {
			if (updateChecker.updateNeeded()) {
				logg.info("[Donations] A new version is available " + updateChecker.getVersion());
				logg.info("[Donations] Get it from " + updateChecker.getLink());
			}
		}else{
			log.info("Update checking disabled. Will not check for new versions!");
		}
		
		
		log.info("---------------------------------------------------------------");

		// Each command gets its own Commands instance; both read this plugin's config.
		this.getCommand("donate").setExecutor(new Commands(this));
		this.getCommand("donations").setExecutor(new Commands(this));

		getServer().getPluginManager().registerEvents(this, this);

		// message-time is given in seconds; the scheduler counts in ticks (20 per second)
		getServer()
				.getScheduler()
				.scheduleSyncRepeatingTask(this, new Runnable() {

					// Starts with no delay and repeats every message-time seconds, e.g. 60 gives
					// 1200 ticks; the period is fixed once scheduled, so a reload does not change
					// it.
					@Override
					public void run() {

						// Config is reread on each run, so /donations reload or set changes the
						// flag and text without rescheduling.
						if (getConfig().getBoolean("auto-broadcast", true)){
							
							// With no stored message the broadcast is skipped silently, unlike
							// /donate, which reports it.
							if (getConfig().getString("Donation Message") != null) {
								getServer()
										.broadcastMessage(
												ChatColor.WHITE
														+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("Donation Message")));
							}

						}

					}

				}, 0l, fileConfig.getLong("message-time") * 20L);

	}

	public void onDisable() {

	}

	/**
	 * Only operators hear the update status, and the check runs again on each of their joins.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		if (player.isOp()) {
			if (getConfig().getBoolean("update-check", true)) {
				if (updateChecker.updateNeeded()) {
					mSend(player, ChatColor.DARK_AQUA
							+ "A new version is available " + ChatColor.RED
							+ updateChecker.getVersion());
					mSend(player,
							ChatColor.DARK_AQUA + "Get it from "
									+ ChatColor.RED + updateChecker.getLink());
				}else{
					mSend(player, ChatColor.GREEN + "No updates found!");
				}
			}else{
				mSend(player, ChatColor.DARK_RED + "Update checking disabled! Will not check for newer versions!");
			}
		}
	}
	
	/**
	 * Same prefix format as mSend in Commands, for Player targets.
	 */
	private void mSend(Player player, String message) {
		player.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA
				+ "Donations" + ChatColor.DARK_GRAY + "] " + message);
	}
}
