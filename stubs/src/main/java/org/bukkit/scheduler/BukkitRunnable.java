// Stand-in for the Bukkit API: a task run on the server's main thread, 1 tick = 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private ScheduledFuture<?> future;

	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		future = plugin.getServer().getScheduler().scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
		return this::cancel;
	}

	public void cancel() {
		future.cancel(false);
	}
}
