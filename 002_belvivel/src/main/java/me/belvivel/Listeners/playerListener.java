/*
 * Enforces the frozen state through Bukkit events, checking the player's name against the plugin's
 * shared frozen list. Movement is undone, leaving is reported to staff, and hits on a frozen
 * player are cancelled.
 */
package me.belvivel.Listeners;

import me.belvivel.Utilities.ChatUtils;
import me.belvivel.sFreeze;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class playerListener implements Listener {
	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		
		Player p = e.getPlayer();
		
		if(sFreeze.getInstance().frozen.contains(p.getName())){
			
			// Only position is compared, so a frozen player can still turn their head; any change
			// of X, Y or Z sends them back to where the move began.
			if(e.getFrom().getX() != e.getTo().getX() || e.getFrom().getY() != e.getTo().getY() || e.getFrom().getZ() != e.getTo().getZ()){
				e.setTo(e.getFrom());
			}
			
			return;
			
		}else{
			return;
		}
		
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		
		Player p = e.getPlayer();
		
		// The name stays on the frozen list after leaving, so a rejoining player is still frozen.
		if(sFreeze.getInstance().frozen.contains(p.getName())){
			
			for(Player online : Bukkit.getOnlinePlayers()){
				if(online.hasPermission("sFreeze.staff")){
					online.sendMessage(ChatUtils.Color("&8(&bFrozen&8) &f" + p.getName() + " &7has left while being frozen"));
				}
			}
			
			return;
			
		}else{
			return;
		}
		
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e){
		
		Entity p = e.getEntity();
		Entity k = e.getDamager();
		
		if(p instanceof Player){
			
			if(sFreeze.getInstance().frozen.contains(p.getName())){
				e.setCancelled(true);
				// A projectile's damager is the projectile, not its shooter, so only direct player
				// hits get the message.
				if(k instanceof Player){
					k.sendMessage(ChatUtils.Color(ChatUtils.Prefix() + " &f" + p.getName() + " &7is currently frozen"));
				}
			}
		}
		
	}

}
