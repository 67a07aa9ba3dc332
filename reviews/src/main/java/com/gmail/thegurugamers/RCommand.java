/*
 * Handles /r with the subcommands list, clear and see, reading the Reviews string list from the
 * same plugin config that Reviews appends to. Only clear writes the config back and saves it. Each
 * call rereads the list, so output reflects the latest submissions.
 */
package com.gmail.thegurugamers;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class RCommand implements CommandExecutor{

	Main plugin;
	/**
	 * Kept as a field so the catch block can echo the parsed number; each see overwrites it.
	 */
	int reviewNumber;
	ChatColor red = ChatColor.DARK_RED;
	
	public RCommand(Main plugin){
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	
		FileConfiguration reviewsConfig = this.plugin.getConfig();	
		List<String> reviews = reviewsConfig.getStringList("Reviews");
		
		if (commandLabel.equalsIgnoreCase("r")){
			if (args.length > 0){
				if (args[0].equalsIgnoreCase("list")){
					if (sender.hasPermission("reviews.list")){
						sender.sendMessage(ChatColor.LIGHT_PURPLE + "All current server reviews: ");
						
						if (reviews.size() >= 1){
							for (int i = 0; i < reviews.size(); ++i){
								// Display numbers are one-based (index 0 prints as 1.), matching
								// the number Reviews reports on submission.
								int num = i + 1;
								sender.sendMessage(ChatColor.DARK_PURPLE + "" + num + ". " + ChatColor.translateAlternateColorCodes('&', reviews.get(i)));
							}
						}else{
							sender.sendMessage(red + "No reviews have been submitted yet :(");
						}	
					}
				}else if(args[0].equalsIgnoreCase("clear")){
					if (sender.hasPermission("reviews.clear")){
						
						// Setting the key to null removes it, so a later getStringList on it
						// yields an empty list.
						reviewsConfig.set("Reviews", null);
						this.plugin.saveConfig();	
						sender.sendMessage(ChatColor.DARK_AQUA + "Successfully cleared all reviews!");
					}	
				}else if (args[0].equalsIgnoreCase("see")){
					if (args.length != 1){
						if (sender.hasPermission("reviews.see")){
							
							try{
								reviewNumber = Integer.parseInt(args[1]);
							}catch(NumberFormatException e){
								sender.sendMessage(red + "Sorry, " + ChatColor.YELLOW + args[1] + red + " is not a number");
								// Returning false makes Bukkit show the command's usage message.
								return false;
							}
							
							try{
								// Converts the one-based number to an index, so 0, negative
								// numbers or numbers past the end throw and are reported as
								// invalid.
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', reviews.get(reviewNumber -1)));
							}catch (IndexOutOfBoundsException e){
								sender.sendMessage(red + "Error. Invalid review number: " + ChatColor.YELLOW + reviewNumber);
							}
						}
					}else{
						sender.sendMessage(red + "Invalid Arguments. Try /r see <review #>");
					}	
				}
			}else{
				sender.sendMessage(red + "Invalid Arguments. Try: " + ChatColor.YELLOW + "/r <list> | <clear> | <see> <#>");
			}
		
		}
		return true;
	}
}
