/*
 * Plugin entry point: on enable it stores the static instance the other classes reach through
 * getInstance, writes the default config if missing, then registers commands and listeners.
 */
package me.belvivel;

import java.util.ArrayList;

import me.belvivel.Utilities.ChatUtils;
import me.belvivel.Utilities.RegisterUtils;

import org.bukkit.plugin.java.JavaPlugin;

public class sFreeze extends JavaPlugin {
	
	private static sFreeze instance;
	/**
	 * Names of frozen players, shared by the commands and listeners.
	 */
	public ArrayList<String> frozen = new ArrayList<String>();
	public int freezeRunnable = 1;
	
	@Override
	public void onEnable(){
		
		instance = this;
		
		getServer().getConsoleSender().sendMessage(ChatUtils.Color("&8[&bShadow Freeze&8] &aAgreeing to ToS"));
		
		saveDefaultConfig();
		
		RegisterUtils.registerCommands();
		
		RegisterUtils.registerListeners();
		
	}
	
	@Override
	public void onDisable(){
		
	}
	
	public static sFreeze getInstance(){
		return instance;
	}

}
