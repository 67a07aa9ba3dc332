// Stand-in for the Bukkit API: a player's messages are printed after its name.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name) {
		super(name, false);
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage(getName() + ": " + message);
	}
}
