// Stand-in for the Bukkit server API, written from MiningBonus's calls; not the real Bukkit.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private final Material type;

	public Block(Location location, Material type) {
		this.location = location;
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}
}
