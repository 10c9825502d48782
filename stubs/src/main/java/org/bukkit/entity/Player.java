// Stand-in for the Bukkit server API, written from MiningBonus's calls; not the real Bukkit.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

/** An operator has every permission; any other player has none. */
public class Player extends CommandSender {
	private final Set<String> operators;

	public Player(String name, Set<String> operators) {
		super(name);
		this.operators = operators;
	}

	public boolean hasPermission(String permission) {
		return operators.contains(getName());
	}
}
