// Stand-in for the Bukkit API: a task run on the server's scheduler threads, 1 tick = 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
		final ScheduledFuture<?> future = plugin.getServer().getScheduler().scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
		return () -> future.cancel(false);
	}
}
