/*
 * Enforces the freeze on every name in the shared frozen list by cancelling or undoing that
 * player's events: moving to a new position, placing or breaking blocks, picking up or dropping
 * items, dealing or taking entity damage, and any command other than exactly "/admit". Logging out
 * while frozen releases the player, alerts staff and runs a configured console command. Joining
 * operators are told when the startup update check found another version.
 */
package me.belvivel.Listeners;

import me.belvivel.SF;
import me.belvivel.Utilities.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class playerListener implements Listener{

	@EventHandler
	public void onMove(PlayerMoveEvent e){

		Player p = e.getPlayer();

		if(SF.getInstance().frozen.contains(p.getName())){

			// Only position is compared, so turning the head still goes through; any change in x,
			// y or z sends the player back to where the move started.
			if(e.getFrom().getX() != e.getTo().getX() || e.getFrom().getY() != e.getTo().getY() || e.getFrom().getZ() != e.getTo().getZ()){

				e.setTo(e.getFrom());

				return;

			}

		}

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		
		Player p = e.getPlayer();
		
		if(p.isOp()){
			
			if(SF.getInstance().getConfig().getBoolean("version-checker")){
				
				if(!SF.getInstance().isUpdated){
					
					p.sendMessage(ChatUtils.Color("&8[&bFreeze&8] &7There is an updated version. &8(&e" + SF.getInstance().spigotVersion + "&8)"));
					
				}
				
			}
			
		}
		
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){

		Player p = e.getPlayer();

		if(SF.getInstance().frozen.contains(p.getName())){

			for(Player online : Bukkit.getOnlinePlayers()){

				if(online.hasPermission("sf.notification")){

					online.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("logout.message").replace("%prefix%", ChatUtils.Prefix()).replace("%player%", p.getName())));

				}

			}

			// The console command gets the leaving player's name for %player%; the name is dropped
			// afterwards, so a rejoin starts unfrozen.
			SF.getInstance().getServer().dispatchCommand(SF.getInstance().getServer().getConsoleSender(), ChatUtils.Color(SF.getInstance().getConfig().getString("logout.command").replace("%player%", p.getName())));

			SF.getInstance().frozen.remove(p.getName());

			return;

		}

	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e){

		Entity p = e.getEntity();
		Entity k = e.getDamager();

		// A hit on a frozen player is cancelled whatever the damager is, and a player damager is
		// told why; the second check separately stops a frozen player from hurting anything.
		if(p instanceof Player){

			if(SF.getInstance().frozen.contains(p.getName())){

				e.setCancelled(true);

				if(k instanceof Player){

					k.sendMessage(ChatUtils.Color(ChatUtils.Prefix() + " &f" + p.getName() + " &7is currently frozen"));

				}

			}

		}

		if(k instanceof Player){

			if(SF.getInstance().frozen.contains(k.getName())){

				e.setCancelled(true);

			}

		}

	}

	@EventHandler
	public void onBuild(BlockPlaceEvent e){

		Player p = e.getPlayer();

		if(SF.getInstance().frozen.contains(p.getName())){

			e.setCancelled(true);

		}

	}

	@EventHandler
	public void onBreak(BlockBreakEvent e){

		Player p = e.getPlayer();

		if(SF.getInstance().frozen.contains(p.getName())){

			e.setCancelled(true);

		}

	}

	@EventHandler
	public void onPickup(PlayerPickupItemEvent e){

		Player p = e.getPlayer();

		if(SF.getInstance().frozen.contains(p.getName())){

			e.setCancelled(true);

		}

	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e){

		Player p = e.getPlayer();

		if(SF.getInstance().frozen.contains(p.getName())){

			e.setCancelled(true);

		}

	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e){

		Player p = e.getPlayer();

		// The whole message is compared ignoring case, so "/admit" alone passes for a frozen
		// player while "/admit" with arguments is blocked like any other command.
		if(e.getMessage().equalsIgnoreCase("/admit")){

			return;

		}

		if(SF.getInstance().frozen.contains(p.getName())){

			p.sendMessage(ChatUtils.Color(ChatUtils.Prefix() + " &7You cannot perform commands while your frozen"));

			e.setCancelled(true);

		}

	}

}
