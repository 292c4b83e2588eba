// Stand-in for the Bukkit API: every entity of the stand-in server is a player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
}
