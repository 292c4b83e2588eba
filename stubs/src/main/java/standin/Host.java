// Stand-in for a Bukkit server: loads one plugin jar, enables it, and is driven by lines typed on its console (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Host implements Server, PluginManager {

	private final PrintStream out;
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private final CommandSender console = new Sender("console");
	private final Map<String, Online> players = new LinkedHashMap<String, Online>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	/** The server's main thread. */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/** Loads the plugin whose plugin.yml the loader holds and enables it. */
	public Host(ClassLoader loader, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Host host = new Host(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				host.line(line);
			} catch (ExecutionException e) {
				out.println("error: " + e.getCause());
			}
		}
		host.stop();
	}

	/** Runs one console line on the server's main thread, where the plugins' tasks run too. */
	public void line(String line) throws InterruptedException, ExecutionException {
		scheduler.submit(() -> handle(line)).get();
	}

	private void handle(String line) {
		line = line.trim();
		String[] words = line.split("\\s+");
		if (line.isEmpty()) {
			return;
		} else if (line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
			return;
		} else if (words[0].equals("join")) {
			Online joined = new Online(words[1], words.length > 2 && words[2].equals("op"));
			players.put(joined.name.toLowerCase(), joined);
			fire(new PlayerJoinEvent(joined));
			return;
		}
		boolean verb = words[0].matches("quit|move|hit|place|break|pickup|drop");
		Online player = online(words[verb ? 1 : 0]);
		if (player == null) {
			return;
		}
		switch (words[0]) {
		case "quit":
			quit(player);
			break;
		case "move":
			PlayerMoveEvent move = new PlayerMoveEvent(player, player.location, new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			fire(move);
			// A listener's setCancelled on a move is ignored here, so only setTo holds a player
			// back; Bukkit sends a cancelled mover back to getFrom.
			player.location = move.getTo();
			out.println(player.name + " at " + player.location.getX() + " " + player.location.getY() + " " + player.location.getZ());
			break;
		case "hit":
			Online victim = online(words[2]);
			if (victim != null) {
				report("hit", new EntityDamageByEntityEvent(player, victim));
			}
			break;
		case "place":
			report("place", new BlockPlaceEvent(player));
			break;
		case "break":
			report("break", new BlockBreakEvent(player));
			break;
		case "pickup":
			report("pickup", new PlayerPickupItemEvent(player));
			break;
		case "drop":
			report("drop", new PlayerDropItemEvent(player));
			break;
		default:
			String command = line.substring(words[0].length()).trim();
			if (!command.startsWith("/")) {
				out.println("unknown line: " + line);
				return;
			}
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, command);
			fire(event);
			if (!event.isCancelled()) {
				dispatchCommand(player, command.substring(1));
			}
		}
	}

	/** Disables the plugin and ends its tasks. */
	public void stop() throws InterruptedException {
		plugin.onDisable();
		scheduler.shutdownNow();
		scheduler.awaitTermination(1, TimeUnit.SECONDS);
	}

	private Online online(String name) {
		Online player = getPlayer(name);
		if (player == null) {
			out.println("no player " + name);
		}
		return player;
	}

	private void quit(Online player) {
		fire(new PlayerQuitEvent(player));
		players.remove(player.name.toLowerCase());
	}

	private void report(String word, Event event) {
		fire(event);
		out.println(word + (event.isCancelled() ? " cancelled" : " allowed"));
	}

	private void fire(Event event) {
		for (Listener listener : listeners) {
			// getMethods sees public methods only, so a non-public handler that Bukkit would call
			// is skipped here.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			// A command the plugin does not own is only printed as ran, with nothing sent to the
			// sender; Bukkit would run it or answer with an unknown-command message.
			out.println(sender.getName() + " ran: " + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		listeners.add(listener);
	}

	public Online getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** The same as getPlayer, which here matches whole names only. */
	public Online getPlayerExact(String name) {
		return getPlayer(name);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Online>(players.values());
	}

	public ScheduledExecutorService getScheduler() {
		return scheduler;
	}

	private class Sender implements CommandSender {

		final String name;

		Sender(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		public boolean hasPermission(String node) {
			return true;
		}
	}

	private class Online extends Sender implements Player {

		final boolean op;
		Location location = new Location(0, 0, 0);

		Online(String name, boolean op) {
			super(name);
			this.op = op;
		}

		public boolean hasPermission(String node) {
			// An op passes every node here, even one that plugin.yml defaults to false, which
			// Bukkit would deny.
			return op || description.isDefault(node);
		}

		public boolean isOp() {
			return op;
		}

		public Location getLocation() {
			return location;
		}

		/** A player object kept after its player left reaches nobody, as on a real server. */
		public void sendMessage(String message) {
			if (getPlayer(name) == this) {
				super.sendMessage(message);
			}
		}

		public void playSound(Location at, Sound sound, float volume, float pitch) {
			if (getPlayer(name) == this) {
				out.println("[" + name + "] sound " + sound);
			}
		}

		public void kickPlayer(String reason) {
			out.println("[" + name + "] kicked: " + ChatColor.stripColor(reason));
			// No kick event is fired before the quit event, unlike Bukkit.
			quit(this);
		}
	}
}
