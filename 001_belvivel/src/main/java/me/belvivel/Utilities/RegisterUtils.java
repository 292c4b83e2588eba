/*
 * Hooks the plugin into the server: it binds the freeze and admit commands to new executors and
 * registers one player listener with the server's plugin manager for SF's instance.
 */
package me.belvivel.Utilities;

import me.belvivel.Commands.admitCommand;
import me.belvivel.Commands.freezeCommand;
import me.belvivel.Listeners.playerListener;
import me.belvivel.SF;

public class RegisterUtils {
	
	public static void registerCommands(){
		
		SF.getInstance().getCommand("freeze").setExecutor(new freezeCommand());
		SF.getInstance().getCommand("admit").setExecutor(new admitCommand());
		
	}
	
	public static void registerListeners(){
		
		SF.getInstance().getServer().getPluginManager().registerEvents(new playerListener(), SF.getInstance());
		
	}
	
	
}
