/*
 * Handles /freeze for player senders: no arguments or "help" prints a usage banner, "player
 * <name>" toggles that player in the shared frozen list, "config save" reloads the configuration,
 * and "version" reports the plugin version and update-check result. Freezing starts a repeating
 * reminder task kept in a per-name map. Unfreezing here removes and cancels that task, while a
 * release done by admit or logout leaves the task to find the name gone. Most messages come from
 * config.yml with %prefix%, %target% and %state% filled in, and all are color-translated.
 */
package me.belvivel.Commands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvivel.SF;
import me.belvivel.Utilities.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class freezeCommand implements CommandExecutor{
	
	/**
	 * Reminder task of each frozen player, by name, so an unfreeze cancels that player's own task.
	 */
	Map<String, BukkitTask> freezeRunnable = new HashMap<String, BukkitTask>();
	
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		// Non-player senders are ignored, and returning true keeps Bukkit from printing the usage
		// text.
		if(!(s instanceof Player)) return true;

		Player p = (Player)s;

		if(cmd.getName().equalsIgnoreCase("freeze")){

			if(!p.hasPermission("sf.command.freeze")){
				
				p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
				
				return true;
				
			}

			// The bare command prints the same banner as the help subcommand.
			if(args.length == 0){
				
				String wrapper = "&7&l&m---------------------------------------------";
				
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("                               &8&lSHADOW &b&lFREEZE"));
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze player [player] &7⎜ &fFreeze a specific player"));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze config save &7⎜ &fSaves and reloads the config.yml"));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze version &7⎜ &fChecks the version of the plugin"));
				p.sendMessage(ChatUtils.Color(wrapper));

				return true;
				
			} else if(args[0].equalsIgnoreCase("player")){
				
				if(!p.hasPermission("sf.command.freeze.player")){
					
					p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
					
					return true;
					
				} else if(args.length == 1){
					
					p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze player [player]"));
					
					return true;
					
				} else if(args.length == 2){
					
					// An offline or unknown name gives null and the identification-failed message,
					// with %target% set to the typed text.
					Player t = Bukkit.getPlayer(args[1]);
					
					if(t == null){
						
						p.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("freeze.identification-failed").replace("%target%", args[1]).replace("%prefix%", ChatUtils.Prefix())));
						
						return true;
						
					} else if(t == p){
						
						p.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("freeze.same-identification").replace("%prefix%", ChatUtils.Prefix())));
						
						return true;
						
					} else if(t.isOp()){
						
						p.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("freeze.failed").replaceAll("%target%", t.getName()).replace("%prefix%", ChatUtils.Prefix())));
						
						return true;
						
					} else if(SF.getInstance().frozen.contains(t.getName())){
						
						SF.getInstance().frozen.remove(t.getName());
						
						freezeRunnable.remove(t.getName()).cancel();
						
						p.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("freeze.successful").replace("%target%", t.getName()).replace("%state%", "unfrozen").replace("%prefix%", ChatUtils.Prefix())));
						
						return true;
						
					}
					
					SF.getInstance().frozen.add(t.getName());
					
					p.sendMessage(ChatUtils.Color(SF.getInstance().getConfig().getString("freeze.successful").replace("%target%", t.getName()).replace("%state%", "frozen").replace("%prefix%", ChatUtils.Prefix())));
					
					// The reminder lines are read and get %prefix% filled in once, at freeze time,
					// and the task captures them, so a later config reload does not change
					// reminders for a player already frozen.
					final List<String> messages = SF.getInstance().getConfig().getStringList("frozen.message");
					messages.replaceAll(line -> line.replace("%prefix%", ChatUtils.Prefix()));
					
					final int lines = messages.size();
					
					// frozen.time is multiplied by 20 ticks per second, so a value of 5 gives 100
					// ticks between reminders.
					final int time = SF.getInstance().getConfig().getInt("frozen.time");
					
					// The first reminder fires at once (delay 0), on the main thread like the commands
					// and listeners that change the frozen list. An unfreeze cancels the task; a
					// task left from an earlier freeze of the same name is cancelled below, and a
					// task whose player was released by admit or logout cancels itself.
					BukkitTask previous = freezeRunnable.put(t.getName(), new BukkitRunnable(){

						@Override
						public void run() {
							
							if(SF.getInstance().frozen.contains(t.getName())){
								
								// Each reminder plays an anvil sound at the player's location,
								// then sends every configured line in order.
								t.playSound(t.getLocation(), Sound.ANVIL_LAND, 1.0F, 1.0F);
								
								for(int i = 0; i < lines; i++){
									t.sendMessage(ChatUtils.Color(messages.get(i)));
								}
								
							} else{
								
								cancel();
								
							}
							
						}
						
					}.runTaskTimer(SF.getInstance(), 0, time * 20));
					
					if(previous != null){
						previous.cancel();
					}
					
					return true;
					
				} else {
					
					// Three or more arguments after "player" fall through to the syntax hint.
					p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze help"));
					
					return true;
					
				}
				
			} else if(args[0].equalsIgnoreCase("config")){
				
				if(!p.hasPermission("sf.command.freeze.saveconfig")){
					
					p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
					
					return true;
					
				} else if(args.length == 1){
					
					p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze config save"));
					
					return true;
					
				} else if(args.length == 2 && args[1].equalsIgnoreCase("save")){
					
					// saveDefaultConfig writes the bundled config.yml only when no file exists, so
					// edits on disk are kept, and reloadConfig then loads them for later getConfig
					// calls.
					SF.getInstance().saveDefaultConfig();
					
					SF.getInstance().reloadConfig();
					
					p.sendMessage(ChatUtils.Color(ChatUtils.Prefix() + " &aSuccesfully saved configuration"));
					
					return true;
					
				} else {
					
					p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze help"));
					
					return true;
					
				}
				
			} else if(args[0].equalsIgnoreCase("version")){
			
				if(!p.hasPermission("sf.command.freeze.version")){
					
					p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
					
					return true;
					
				}
				
				p.sendMessage(ChatUtils.Color("&7&l&m----------------------------------"));
				p.sendMessage("");
				p.sendMessage(ChatUtils.Color("&7Version: &f" + SF.getInstance().getDescription().getVersion()));
				// isUpdated starts true and is cleared only by a completed startup check whose
				// reply differs from the plugin version.
				if(SF.getInstance().getConfig().getBoolean("version-checker")){
					if(SF.getInstance().isUpdated){
						p.sendMessage(ChatUtils.Color("&eYou are up to date!"));
					} else{
						p.sendMessage(ChatUtils.Color("&eThere is a new version available on spigot"));
					}
				}
				p.sendMessage("");
				p.sendMessage(ChatUtils.Color("&7&l&m----------------------------------"));
			
				return true;
			
			} else if(args[0].equalsIgnoreCase("help")){
				
				String wrapper = "&7&l&m---------------------------------------------";
				
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("                               &8&lSHADOW &b&lFREEZE"));
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze player [player] &7⎜ &fFreeze a specific player"));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze config save &7⎜ &fSaves and reloads the config.yml"));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze version &7⎜ &fChecks the version of the plugin"));
				p.sendMessage(ChatUtils.Color(wrapper));
				
				return true;
				
			} else{
				
				p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze help"));
				
				return true;
				
			}
			
		}

		// False only for a command name other than freeze, which lets Bukkit show its usage
		// message.
		return false;

	}

}
