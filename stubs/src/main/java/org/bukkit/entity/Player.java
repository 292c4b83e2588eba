// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends Entity {

	boolean isOp();

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);

	void kickPlayer(String reason);
}
