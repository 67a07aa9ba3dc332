// Stand-in for the Bukkit API: the chat colours the plug-ins use.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GREEN, AQUA, DARK_RED, DARK_GRAY, YELLOW, WHITE, RED, DARK_AQUA, LIGHT_PURPLE, DARK_PURPLE;

	@Override
	public String toString() {
		// The colours' codes, in their order above.
		return "\u00a7" + "ab48efc3d5".charAt(ordinal());
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
