/*
 * Lets a frozen player who holds the admit permission release themselves: staff with the
 * notification permission are told, the name leaves the shared frozen list, and a configured
 * console command runs for that player. Console senders and players who are not frozen get no
 * reply.
 */
package me.belvivel.Commands;

import me.belvivel.SF;
import me.belvivel.Utilities.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class admitCommand implements CommandExecutor{

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		if(!(s instanceof Player)) return true;

		Player p = (Player)s;

		if(cmd.getName().equalsIgnoreCase("admit")){

			if(p.hasPermission("sf.command.admit")){

				if(SF.getInstance().frozen.contains(p.getName())){

					for(Player online : Bukkit.getOnlinePlayers()){

						if(online.hasPermission("sf.notification")){

							online.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("admit.message").replace("%prefix%", ChatUtils.Prefix()).replace("%player%", p.getName())));

						}

					}

					SF.getInstance().frozen.remove(p.getName());

					// admit.command has %player% filled in and color codes translated, then runs
					// as the console, so it is not limited by the player's own permissions.
					SF.getInstance().getServer().dispatchCommand(SF.getInstance().getServer().getConsoleSender(), ChatUtils.Color(SF.getInstance().getConfig().getString("admit.command").replace("%player%", p.getName())));

				}

			}

			return true;

		}

		return false;

	}

}
