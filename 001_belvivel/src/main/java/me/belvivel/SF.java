/*
 * Plugin entry point that keeps its single instance reachable through getInstance and holds the
 * state the commands and listeners share: the frozen player names and the update-check result. On
 * enable it stores the instance first, runs the optional update check, writes the default config
 * if missing, then registers commands and listeners.
 */
package me.belvivel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import me.belvivel.Utilities.ChatUtils;
import me.belvivel.Utilities.RegisterUtils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.java.JavaPlugin;

public class SF extends JavaPlugin{

	private static SF instance;

	/**
	 * Frozen players by name; freeze adds a name only after checking it is absent, and admit,
	 * logout and unfreeze remove it.
	 */
	public ArrayList<String> frozen = new ArrayList<String>();

	private String key = "key="+"YOUR_API_KEY"+"&resource=";
	public String spigotVersion = null;
	public boolean isUpdated = true;

	public void onEnable(){

		instance = this;

		versionChecker();

		getServer().getConsoleSender().sendMessage(ChatUtils.Color("&8[&bShadow Freeze&8] &aAgreeing to ToS"));
		
		saveDefaultConfig();
		
		RegisterUtils.registerCommands();

	    RegisterUtils.registerListeners();

	}

	public void onDisable(){

	}

	private void versionChecker(){

		if(!getConfig().getBoolean("version-checker")){
			return;
		}

		final int RESOURCE_ID = 70114;
		
		try {
										
			// The check POSTs the key and RESOURCE_ID to update-url with RESOURCE_ID appended,
			// takes the reply's first line as the published version, and blocks enabling until
			// done.
			HttpURLConnection con = (HttpURLConnection) new URL(getConfig().getString("update-url") + RESOURCE_ID).openConnection();
		    con.setDoOutput(true);
		    con.setRequestMethod("POST");
		    con.getOutputStream().write((key + RESOURCE_ID).getBytes("UTF-8"));
		    String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
		    con.disconnect();
		    
		    spigotVersion = version;
		    
		    if(!version.equals(getDescription().getVersion())){
		    	
		    	isUpdated = false;
		    	
		    }
		    
		} catch(IOException e){
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "[SF] ERROR: Failed to bind with Spigot");
		    e.printStackTrace();
		}
		
	}
	
	public static SF getInstance(){

		return instance;

	}
	
}
