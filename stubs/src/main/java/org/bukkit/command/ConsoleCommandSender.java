/* Stand-in for the server console: what it is sent is printed. */
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender {
	public void sendMessage(String message) { Bukkit.getServer().print(message); }
}
