/*
 * Lets a frozen player confess: every online player with the staff permission is told, the
 * player's name leaves the shared frozen list and the player is kicked. Senders that are not
 * players, lack the permission or are not frozen get no reply.
 */
package me.belvivel.Commands;

import me.belvivel.Utilities.ChatUtils;
import me.belvivel.sFreeze;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class admitCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		
		
		if(!(sender instanceof Player)){
			return true;
		}
		
		final Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("admit")){
			
			if(p.hasPermission("sfreeze.command.admit")){
				// Only the sender's own name is checked; the command takes no target.
				if(sFreeze.getInstance().frozen.contains(p.getName())){
					
					for(Player online : Bukkit.getOnlinePlayers()){
						if(online.hasPermission("sfreeze.staff")){
							online.sendMessage(ChatUtils.Color(ChatUtils.Prefix() + " &f" + p.getName() + " &7has admitted to &cHacking"));
						}
					}
					
					sFreeze.getInstance().frozen.remove(p.getName());
					p.kickPlayer(ChatUtils.Color("&cHacking"));
					
				}
			}
			
			return true;
		}
		
		return false;
	}
	
}
