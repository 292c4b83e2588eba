/*
 * Formats chat text: turns & codes into colour codes and reads the prefix and the no-permission
 * message from the config, the latter with %prefix% filled in.
 */
package me.belvivel.Utilities;

import me.belvivel.sFreeze;

import org.bukkit.ChatColor;

public class ChatUtils {
	
	
	public static String Color(String message){
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	
	public static String Prefix(){
		
		return sFreeze.getInstance().getConfig().getString("prefix");
		
	}
	
	public static String Permission(){
		
		return sFreeze.getInstance().getConfig().getString("permission").replace("%prefix%", Prefix());
		
	}
	
}
