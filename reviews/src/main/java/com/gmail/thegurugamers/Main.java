/*
 * Plugin entry point: on enable it makes sure a config file exists, binds the review and r
 * commands to executors that share this plugin's configuration, runs an update check unless
 * disabled, and starts metrics.
 */
package com.gmail.thegurugamers;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	public final Logger logger = Logger.getLogger("Minecraft");
	
	public void onEnable(){
		
		File file = new File(this.getDataFolder(), "config.yml");
		// Writing the default only when the file is missing keeps reviews already saved in
		// config.yml.
		if (!file.exists()){
			this.saveDefaultConfig();
		}
		
		this.getCommand("review").setExecutor(new Reviews(this));
		this.getCommand("r").setExecutor(new RCommand(this));
		
		// A missing update-check key counts as true.
		if (this.getConfig().getBoolean("update-check", true)){
			Updater updater = new Updater(this, 68429, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
			Updater.UpdateResult updateResult = updater.getResult();
			if (updateResult == Updater.UpdateResult.UPDATE_AVAILABLE){
				logger.info("New version available! " + updater.getLatestName());
			}
		}else{
			logger.info("Update checking disabled. Will not check Bukkit Dev for newer versions!");
		}
		
		logger.info("---------------------------------------------------------------");
		
		try{
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
			
		} 
		
	}
	
	public void onDisable(){
		
	}

}
