// Stand-in for the Bukkit API: the server a plugin runs in; standin.Host implements it.
package org.bukkit;

import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	CommandSender getConsoleSender();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	PluginManager getPluginManager();

	Player getPlayer(String name);

	Player getPlayerExact(String name);

	Collection<? extends Player> getOnlinePlayers();

	/** The main thread, which runs console lines and the plugins' tasks; 1 tick is 50 ms. */
	ScheduledExecutorService getScheduler();
}
