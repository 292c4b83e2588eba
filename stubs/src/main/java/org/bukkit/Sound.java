// Stand-in for the Bukkit API: the sounds the plugins play.
package org.bukkit;

public enum Sound {
	ANVIL_LAND
}
