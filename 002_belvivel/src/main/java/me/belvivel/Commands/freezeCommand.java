/*
 * Handles the staff freeze command: it prints help, saves and reloads the config, or toggles a
 * named online player in the shared frozen list. Freezing also starts a repeating reminder task,
 * stored in a map by player name so that a later unfreeze or refreeze can cancel it. The listeners
 * read the same list to stop frozen players moving or taking hits. Each branch returns, so
 * argument counts that no branch matches fall through to the final syntax reply.
 */
package me.belvivel.Commands;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvivel.Utilities.ChatUtils;
import me.belvivel.sFreeze;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class freezeCommand implements CommandExecutor {
	
	//Reminder task of each frozen player, by name
	Map<String, BukkitTask> freezeRunnable = new HashMap<String, BukkitTask>();

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		
		
		// Console senders are ignored, but the command still counts as handled.
		if(!(sender instanceof Player)){
			return true;
		}
		
		final Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("freeze")){
			
			//Check for permission
			if(!p.hasPermission("sfreeze.command.main")){
				p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
				return true;
			}
			
			//If no Arguments are specified
			if(args.length == 0){
			
				String wrapper = "&8&l&m-------------------------------------------";
				
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("                          &6&lSHADOW FREEZE"));
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze player [player] &7⎜ &fFreeze a specific player"));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze config save &7⎜ &fSaves and reloads the config.yml"));
				p.sendMessage(ChatUtils.Color(wrapper));
			
				return true;
			}
			
			//=========CONFIG==========
			
			if(args[0].equalsIgnoreCase("config")){
				
				//Check for permission
				if(!p.hasPermission("sfreeze.command.main.saveconfig")){
					p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
					return true;
				}
				
				if(args.length == 1){
					p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze config save"));
					return true;
				}
				
				// With three or more arguments this block is skipped; for /freeze config save x
				// the first word is not player, so the final else sends the help syntax reply.
				if(args.length == 2){
					
					if(args[1].equalsIgnoreCase("save")){
						// saveDefaultConfig writes the bundled config.yml only when none exists on
						// disk, and reloadConfig then rereads the file, so edits made on disk take
						// effect.
						sFreeze.getInstance().saveDefaultConfig();
						sFreeze.getInstance().reloadConfig();
						p.sendMessage(ChatUtils.Color(ChatUtils.Prefix() + " &aSuccesfully saved configuration"));
						return true;
					}else{
						p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze help"));
						return true;
					}
				}
				
			}
			
			//=========PLAYER==========
			if(args[0].equalsIgnoreCase("player")){
				
				//Check for permission
				if(!p.hasPermission("sfreeze.command.main.freeze")){
					p.sendMessage(ChatUtils.Color(ChatUtils.Permission()));
					return true;
				}
				
				//Incorrect syntax
				if(args.length == 1){
					p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze player [player]"));
					return true;
				}
				
				//Correct Syntax
				if(args.length == 2){
					
					// getPlayer matches online players only and also accepts a partial name, so t
					// may differ from args[1]; every key used below is t.getName().
					Player t = Bukkit.getPlayer(args[1]);
					
					if(t == null){
						
						// The identification-failed text gets the typed name and the prefix filled
						// in before colour codes are translated.
						p.sendMessage(ChatUtils.Color((sFreeze.getInstance().getConfig().getString("freeze.identification-failed").replace("%target%", args[1])).replace("%prefix%", ChatUtils.Prefix())));
						return true;
						
					}else{
						
						// The same command toggles: a frozen target is unfrozen, any other target
						// is frozen.
						if(sFreeze.getInstance().frozen.contains(t.getName())){
							
							//Unfreeze
							sFreeze.getInstance().frozen.remove(t.getName());
							// Removing the map entry and cancelling it stops reminders at once,
							// rather than on the task's next run.
							BukkitTask task = freezeRunnable.remove(t.getName());
							if(task != null){
								task.cancel();
							}
							
							p.sendMessage(ChatUtils.Color(((sFreeze.getInstance().getConfig().getString("freeze.successful")).replace("%target%", t.getName()).replace("%state%", "unfrozen")).replace("%prefix%", ChatUtils.Prefix())));
							
							return true;
							
						}else{
						
							//Freeze
							sFreeze.getInstance().frozen.add(t.getName());
							
							p.sendMessage(ChatUtils.Color(((sFreeze.getInstance().getConfig().getString("freeze.successful")).replace("%target%", t.getName()).replace("%state%", "frozen")).replace("%prefix%", ChatUtils.Prefix())));
							
							// The task keeps this list and the count taken from it; %prefix% is
							// substituted once, before the first run.
							final List<String> messages = sFreeze.getInstance().getConfig().getStringList("frozen.message");
							messages.replaceAll(line -> line.replace("%prefix%", ChatUtils.Prefix()));
							final int lines = messages.size();
							// frozen.time is in seconds and the timer period is in ticks, 20 per
							// second, so a value of 5 gives a period of 100 ticks.
							int time = sFreeze.getInstance().getConfig().getInt("frozen.time");
							
							// put returns any task already stored under this name; it is cancelled
							// so only one reminder runs per player. The zero delay sends the first
							// reminder at once; the task runs on the main thread, like the commands
							// and listeners that change the frozen list.
							BukkitTask previous = freezeRunnable.put(t.getName(), new BukkitRunnable(){

								public void run() {
									
									// Each run re-checks the list, so the task cancels itself once the
									// player is no longer frozen, as after an admit.
									if(sFreeze.getInstance().frozen.contains(t.getName())){
										
										// Looked up by name, so a player who rejoined while frozen is
										// reminded again; nobody is while offline.
										Player online = Bukkit.getPlayerExact(t.getName());
										if(online == null){
											return;
										}
										
										online.playSound(online.getLocation(), Sound.ANVIL_LAND, 1, 1);
										
										for(int i = 0; i < lines; i++){
											online.sendMessage(ChatUtils.Color(messages.get(i)));
										}
										
									}else{
										cancel();
									}
									
								}}.runTaskTimer(sFreeze.getInstance(), 0, time * 20));
							// An entry can remain here after an admit, which clears only the
							// frozen list; refreezing that player replaces the old task and
							// cancels it here.
							if(previous != null){
								previous.cancel();
							}
					
							
							return true;
						
						}
						
					}
					
				}
				
			}
			
			//==========HELP===========
			if(args[0].equalsIgnoreCase("help")){
				
				// The help reply repeats the no-argument listing.
				String wrapper = "&8&l&m-------------------------------------------";
				
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("                          &6&lSHADOW FREEZE"));
				p.sendMessage(ChatUtils.Color(wrapper));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze player [player] &7⎜ &fFreeze a specific player"));
				p.sendMessage(ChatUtils.Color("&6» &e/freeze config save &7⎜ &fSaves and reloads the config.yml"));
				p.sendMessage(ChatUtils.Color(wrapper));
				return true;
				
			}else{
				
				// Any other first word, and any argument count the branches above did not match,
				// ends here.
				p.sendMessage(ChatUtils.Color("&cIncorrect Syntax ⎜ Use /freeze help"));
				return true;
				
			}
			
		}
		
		return false;
		
	}

}
