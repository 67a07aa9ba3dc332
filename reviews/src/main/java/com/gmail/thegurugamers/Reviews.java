/*
 * Handles /review by joining all arguments into one message and appending it to the Reviews list
 * in the plugin config. It then saves the config and tells the sender, and any online operator or
 * holder of reviews.review, the review's one-based number, which the see subcommand of RCommand
 * accepts.
 */
package com.gmail.thegurugamers;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Reviews implements CommandExecutor{

	Main plugin;
	
	public Reviews(Main plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		
		FileConfiguration reviewsConfig = this.plugin.getConfig();
		List<String> reviews = reviewsConfig.getStringList("Reviews");
	    StringBuilder str = new StringBuilder();
	    for (int i = 0; i < args.length; i++){
	        // Each word is followed by a space, so the stored message ends with a trailing space.
	        str.append(args[i] + " ");
	      }
	    String message = str.toString();
	    // Computed before the append, so it equals the new review's one-based position: with 3
	    // stored reviews the new one is 4.
	    int size = reviews.size() + 1;
		
		if (commandLabel.equalsIgnoreCase("review")){
			if (args.length > 0){
				if (reviewsConfig.getBoolean("Display-Reviewer-Name", true)){
					// Stored with & codes, which RCommand translates when displaying the review.
					reviews.add("&a" + sender.getName() + "&8: " + "&e" + message);
				}else{ 
					reviews.add(ChatColor.GREEN + "Anonymous" + ChatColor.DARK_GRAY + ": " + ChatColor.YELLOW + message);
				}

				reviewsConfig.set("Reviews", reviews);
				this.plugin.saveConfig();
				sender.sendMessage(ChatColor.GREEN + "Successfully submitted a review! Your review is number: " + ChatColor.RED + size);
				
			    for (Player player : Bukkit.getServer().getOnlinePlayers()){
			    	if (player.isOp() || player.hasPermission("reviews.review")){
			    		player.sendMessage(ChatColor.DARK_AQUA + "A new review has been submitted! Type " + ChatColor.RED + "/r see " + ChatColor.LIGHT_PURPLE + size + ChatColor.DARK_AQUA + " to see the review!");
			    	}
			    }						
			}else{
				sender.sendMessage(ChatColor.DARK_RED + "Invalid Arguments. Try: /review <message>");
			}
		}
		
		return true;
	}
}
