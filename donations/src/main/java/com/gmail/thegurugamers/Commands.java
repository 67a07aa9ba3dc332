/*
 * Handles the /donate and /donations commands for the plugin held in Main. Every call first reads
 * the stored donation message and joins all arguments after the first into one string. /donate
 * shows that message, while /donations reloads the config, stores a new message, or prints help
 * when given no arguments. Replies from the plugin go through mSend, which adds a bracketed
 * prefix.
 */
package com.gmail.thegurugamers;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {

	Main plugin;

	public Commands(Main plugin) {
		this.plugin = plugin;
	}

	ChatColor green = ChatColor.GREEN;
	ChatColor aqua = ChatColor.AQUA;
	ChatColor red = ChatColor.DARK_RED;
	ChatColor gray = ChatColor.DARK_GRAY;
	ChatColor yellow = ChatColor.YELLOW;

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {

		// Read again on every command, so a reload or set takes effect at once; null when the key
		// is absent from the config.
		final String msg = plugin.getConfig().getString("Donation Message");
		
		// Joins args[1..] with a space after each, so '/donations set Hi there' gives 'Hi there '
		// with a trailing space; with one or no arguments the result is empty.
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i < args.length; i++) {
			builder.append(args[i] + " ");
		}
		String dmsg = builder.toString();

		// The label picks the branch, because Main binds a Commands instance to each of the two
		// commands.
		if (commandLabel.equalsIgnoreCase("donate")) {

			if (msg != null) {
				sender.sendMessage(ChatColor.WHITE
						+ ChatColor.translateAlternateColorCodes('&', msg));
			}

			if (msg == null) {
				mSend(sender, red + "Donation message not set");
			}

		}
		if (commandLabel.equalsIgnoreCase("donations")) {
			if (args.length > 0) {

				if (args[0].equalsIgnoreCase("reload")) {

					if (sender.hasPermission("donations.reload")) {

						// saveDefaultConfig writes the bundled config only when the file is
						// missing, so a deleted file is restored before reloadConfig rereads it
						// from disk.
						plugin.saveDefaultConfig();
						plugin.reloadConfig();
						mSend(sender, green + "Config reloaded");

					}

					if (!sender.hasPermission("donations.reload")) {
						mSend(sender, red + "You do not have permission to use that command");
					}

				}
				
				if(args[0].equalsIgnoreCase("set")){

					if (sender.hasPermission("donations.set")) {

						// The raw text with & codes is stored; it is turned into colour codes only
						// when shown.
						plugin.getConfig().set("Donation Message", dmsg);
						plugin.saveConfig();
						mSend(sender, green + "Donation message set to: "
								+ ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', dmsg));

					}

					if (!sender.hasPermission("donations.set")) {
						mSend(sender, red + "You do not have permission to use that command");
					}

				
				}

			}else{
				// Printed only when /donations has no arguments; an unknown subcommand falls
				// through and prints nothing.
				sender.sendMessage(ChatColor.RED + "-------------------" + ChatColor.DARK_GRAY + "[" + aqua + "Donations Help" + gray + "]" + ChatColor.RED + "-------------------");
				sender.sendMessage(green + "1. " + aqua + "/donate");
				sender.sendMessage(yellow + "Displays donation info");
				sender.sendMessage(green + "2. " + aqua + "/donations reload");
				sender.sendMessage(yellow + "Reloads the plugin's config file");
				sender.sendMessage(green + "3. " + aqua + "/donations set <message>");
				sender.sendMessage(yellow + "Sets the donation message");
			}

		}

		// Returning true stops Bukkit from echoing the command's usage text, whichever branch ran.
		return true;
	}

	private void mSend(CommandSender sender, String message) {
		sender.sendMessage(gray + "[" + aqua + "Donations" + gray + "] "
				+ message);
	}
}
