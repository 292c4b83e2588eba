/*
 * Binds each command to one executor object and registers the listener through the plugin
 * instance, so that instance must be set first; executor state is shared by all senders.
 */
package me.belvivel.Utilities;

import me.belvivel.Commands.admitCommand;
import me.belvivel.Commands.freezeCommand;
import me.belvivel.Listeners.playerListener;
import me.belvivel.sFreeze;

public class RegisterUtils {
	
	public static void registerCommands(){
		
		sFreeze.getInstance().getCommand("freeze").setExecutor(new freezeCommand());
		sFreeze.getInstance().getCommand("admit").setExecutor(new admitCommand());
		
	}
	
	public static void registerListeners(){
		
		sFreeze.getInstance().getServer().getPluginManager().registerEvents(new playerListener(), sFreeze.getInstance());
		
	}
	
	
}
