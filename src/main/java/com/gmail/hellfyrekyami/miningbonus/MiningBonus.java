/*
 * Gives configurable gem rewards when players break blocks, and shows an info panel for its
 * command. onEnable registers this object as its own listener and seeds a five-slot history of
 * broken-block coordinates. onBlockBreak first rejects any coordinate already in that history and
 * records a new one. Then, for stone and ore blocks, it rolls a random number against configured
 * ranges; on a hit it messages the player, logs the find and runs a configured console command.
 * The history, counters and flags are fields of the single plugin instance, so all permitted
 * players share them, and every setting is read from config at the moment it is used.
 */
package com.gmail.hellfyrekyami.miningbonus;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Implementing Listener lets onEnable register this same object to receive block-break events.
 */
public class MiningBonus extends JavaPlugin implements Listener {

	/**
	 * Coordinates of the block being handled. onEnable reads them while they are still 0, so every
	 * history slot starts at (0, 0, 0).
	 */
	int x = 0;
	int y = 0;
	int z = 0;
	/**
	 * Fill flags for history slots 0 to 3. Slot i is written only once slot i-1's flag is set, and
	 * all four flags are cleared when slot 4 is written, so new coordinates go to slots 0, 1, 2,
	 * 3, 4, 0 and so on.
	 */
	boolean trig0 = false;
	boolean trig1 = false;
	boolean trig2 = false;
	boolean trig3 = false;
	/**
	 * Set once a slot has been written during the current break, so the later slot checks skip. It
	 * is cleared at the end of each break that gets past the history check.
	 */
	boolean nocont = false;
	Location currentblock;
	/**
	 * The last five distinct coordinates recorded. A break at any of them earns nothing and is not
	 * recorded again.
	 */
	Location[] blocklocs = new Location[5];
	
	// ---- Loading it up the plugin!
	public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getLogger().info("MiningBonus v2.0 by ExampleAuthor - Starting Up");
		// The slots use the world named "world", the same world onBlockBreak builds its locations
		// in, so they can compare equal. Because every slot starts at 0,0,0, the first break of
		// the block at 0,0,0 after enabling is ignored.
		World world = Bukkit.getWorld("world");
		blocklocs[0] = new Location(world, x, y, z);
		blocklocs[1] = new Location(world, x, y, z);
		blocklocs[2] = new Location(world, x, y, z);
		blocklocs[3] = new Location(world, x, y, z);
		blocklocs[4] = new Location(world, x, y, z);
		// Writes the bundled config.yml only when none exists yet, so the keys read later have
		// defaults.
		saveDefaultConfig();
	}
	
	// ---- Unloading the plugin...
	public void onDisable() {
		this.getLogger().info("MiningBonus v2.0 by ExampleAuthor - Shutting Down");
	}
	
	// ---- Command Handler
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// ---- /miningbonus - Displays information about MiningBonus
		if(cmd.getName().equalsIgnoreCase("miningbonus")) {
			// Returning false also makes Bukkit show the command's usage text after the red
			// message.
			if(args.length > 0) {
				sender.sendMessage("§cDon't use arguments with the command. Just type in /miningbonus.");
				return false;
			} else {
				// Appends the sender's string form, not its name.
				this.getLogger().info("Received command to show MiningBonus info from player " + sender + ", displaying...");
				sender.sendMessage("§6-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
				sender.sendMessage("§aMiningBonus v2.0 by ExampleAuthor");
				sender.sendMessage("§aFind rare gems and earn bonuses while you mine!");
				// Three free-text lines taken straight from config.
				sender.sendMessage(getConfig().getString("messageLine1"));
				sender.sendMessage(getConfig().getString("messageLine2"));
				sender.sendMessage(getConfig().getString("messageLine3"));
				sender.sendMessage("§6-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
				return true;
			}
		}
		// Any other command routed here is reported as not handled.
		return false;
	}
	
	// ---- Breaking of a block event handler - Checks for rare gems and grants rewards if gem is found
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		
			// Breaks by players without this permission are neither checked nor recorded in the
			// history.
			if(player.hasPermission("miningbonus.allow")) {
				Random roll = new Random();
				Block block = event.getBlock();
				Material mat = block.getType();
				World world = Bukkit.getWorld("world");
				// These writes overwrite the shared fields. The location always uses "world",
				// whatever world the block is in, so the same coordinates in another world count
				// as the same spot.
				x = block.getLocation().getBlockX();
				y = block.getLocation().getBlockY();
				z = block.getLocation().getBlockZ();
				currentblock = new Location(world, x, y, z);
				
				// ---- Base mining exploit prevention block X, Y, Z coordinate checker
					// ---- If current block broken (X, Y, Z) is the same as any of the previous 5
					// ---- do nothing and return
					if(currentblock.equals(blocklocs[0])) {
						// Location.equals compares world and position. Returning here also skips
						// the slot update and the roll, so breaking blocks over and over at one
						// spot pays nothing until five other spots have been recorded.
						return;
					}
					if(currentblock.equals(blocklocs[1])) {
						return;
					}
					if(currentblock.equals(blocklocs[2])) {
						return;
					}
					if(currentblock.equals(blocklocs[3])) {
						return;
					}
					if(currentblock.equals(blocklocs[4])) {
						return;
					}
					
				// ---- If it isn't, store the (X, Y, Z) coordinate in one of the 5 location points
					if(trig0 == false) {
						trig0 = true;
						nocont = true;
						blocklocs[0] = currentblock;
					}
					if((trig1 == false) && (trig0 == true) && (nocont == false)) {
						trig1 = true;
						nocont = true;
						blocklocs[1] = currentblock;
					}
					if((trig2 == false) && (trig1 == true) && (nocont == false)) {
						trig2 = true;
						nocont = true;
						blocklocs[2] = currentblock;
					}
					if((trig3 == false) && (trig2 == true) && (nocont == false)) {
						trig3 = true;
						nocont = true;
						blocklocs[3] = currentblock;
					}
					// Reached only when slots 0 to 3 have been filled in this cycle. Clearing all
					// four flags makes the next new spot start again at slot 0.
					if((trig3 == true) && (nocont == false)) {
						trig0 = false;
						trig1 = false;
						trig2 = false;
						trig3 = false;
						nocont = true;
						blocklocs[4] = currentblock;
					}
					
				// --- Reset nocont trigger
					nocont = false;
					
				// ---- The actual mining and loot portion!
				// ---- Trigger an event only when...
				// ---- ... Stone, Coal Ore, Iron Ore, Gold Ore, Redstone Ore, Diamond Ore, Lapis Ore or Emerald Ore blocks are broken.
				if(mat == Material.STONE || mat == Material.COAL_ORE || mat == Material.IRON_ORE || mat == Material.GOLD_ORE || mat == Material.REDSTONE_ORE || mat == Material.DIAMOND_ORE || mat == Material.LAPIS_ORE || mat == Material.EMERALD_ORE) {
					// The history was updated before the material test, so breaking dirt or wood
					// still uses up a slot even though it can never pay out.
					String name = player.getName();
					// The roll is 0 to chances inclusive, for example 0 to 99 when chances is 99.
					// A negative chances value gives nextInt a bound of 0 or less, and nextInt
					// then throws IllegalArgumentException. Both ends of each gem range are
					// exclusive: with gem1start 0 and gem1end 5, only rolls 1 to 4 match. Ranges
					// are tried from gem1 to gem15 and the first match wins, so part of a later
					// range that overlaps an earlier one can never be reached.
					int result = roll.nextInt(getConfig().getInt("chances") + 1);
					
					// ---- Each gem has a configured roll range; a disabled gem ends the check
					if(result > getConfig().getInt("gem1start") && result < getConfig().getInt("gem1end")) {
						// A matched but disabled gem ends the event without trying the later
						// ranges, so that roll gives nothing.
						if(!getConfig().getBoolean("enablegem1")) {
							return;
						}
						// The gem value follows §, so its first character acts as the colour code
						// and the rest is the name shown.
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem1") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem1"));
						// Joins gemNbefore, the player name and gemNafter with spaces and runs the
						// result as the console. For example, "give" and "diamond 1" for player1
						// give "give player1 diamond 1". A missing key is joined in as the text
						// "null".
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem1before") + " " + name + " " + getConfig().getString("gem1after"));
					}
					
					else if(result > getConfig().getInt("gem2start") && result < getConfig().getInt("gem2end")) {
						// Uses the same steps as gem 1 with the gem2 keys. It is reached only when
						// the roll fell outside gem 1's range.
						if(!getConfig().getBoolean("enablegem2")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem2") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem2"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem2before") + " " + name + " " + getConfig().getString("gem2after"));
					}
					
					else if(result > getConfig().getInt("gem3start") && result < getConfig().getInt("gem3end")) {
						if(!getConfig().getBoolean("enablegem3")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem3") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem3"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem3before") + " " + name + " " + getConfig().getString("gem3after"));
					}
					
					else if(result > getConfig().getInt("gem4start") && result < getConfig().getInt("gem4end")) {
						if(!getConfig().getBoolean("enablegem4")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem4") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem4"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem4before") + " " + name + " " + getConfig().getString("gem4after"));
					}
					
					else if(result > getConfig().getInt("gem5start") && result < getConfig().getInt("gem5end")) {
						if(!getConfig().getBoolean("enablegem5")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem5") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem5"));
						// As for every gem, the command runs with console rights, whatever
						// permissions the player has.
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem5before") + " " + name + " " + getConfig().getString("gem5after"));
					}
					
					else if(result > getConfig().getInt("gem6start") && result < getConfig().getInt("gem6end")) {
						if(!getConfig().getBoolean("enablegem6")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem6") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem6"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem6before") + " " + name + " " + getConfig().getString("gem6after"));
					}
					
					else if(result > getConfig().getInt("gem7start") && result < getConfig().getInt("gem7end")) {
						if(!getConfig().getBoolean("enablegem7")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem7") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem7"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem7before") + " " + name + " " + getConfig().getString("gem7after"));
					}
					
					else if(result > getConfig().getInt("gem8start") && result < getConfig().getInt("gem8end")) {
						if(!getConfig().getBoolean("enablegem8")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem8") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem8"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem8before") + " " + name + " " + getConfig().getString("gem8after"));
					}
					
					else if(result > getConfig().getInt("gem9start") && result < getConfig().getInt("gem9end")) {
						if(!getConfig().getBoolean("enablegem9")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem9") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem9"));
						// Gem 9 and the gems after it are tried only when every earlier range
						// missed, so their ranges need values that no earlier gem covers.
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem9before") + " " + name + " " + getConfig().getString("gem9after"));
					}
					
					else if(result > getConfig().getInt("gem10start") && result < getConfig().getInt("gem10end")) {
						if(!getConfig().getBoolean("enablegem10")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem10") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem10"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem10before") + " " + name + " " + getConfig().getString("gem10after"));
					}
					
					else if(result > getConfig().getInt("gem11start") && result < getConfig().getInt("gem11end")) {
						if(!getConfig().getBoolean("enablegem11")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem11") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem11"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem11before") + " " + name + " " + getConfig().getString("gem11after"));
					}
					
					else if(result > getConfig().getInt("gem12start") && result < getConfig().getInt("gem12end")) {
						if(!getConfig().getBoolean("enablegem12")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem12") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem12"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem12before") + " " + name + " " + getConfig().getString("gem12after"));
					}
					
					else if(result > getConfig().getInt("gem13start") && result < getConfig().getInt("gem13end")) {
						if(!getConfig().getBoolean("enablegem13")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem13") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem13"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem13before") + " " + name + " " + getConfig().getString("gem13after"));
					}
					
					else if(result > getConfig().getInt("gem14start") && result < getConfig().getInt("gem14end")) {
						if(!getConfig().getBoolean("enablegem14")) {
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem14") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem14"));
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem14before") + " " + name + " " + getConfig().getString("gem14after"));
					}
					
					else if(result > getConfig().getInt("gem15start") && result < getConfig().getInt("gem15end")) {
						if(!getConfig().getBoolean("enablegem15")) {
							// This is the last range. A roll that misses all fifteen ranges ends
							// the event with no message or command.
							return;
						}
						player.sendMessage("§c[MiningBonus] §aYou found a §" + getConfig().getString("gem15") + "§a!");
						this.getLogger().info(name + " found a §" + getConfig().getString("gem15"));
						// The final command runs on the same tick as the break, before the event
						// handler returns.
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), getConfig().getString("gem15before") + " " + name + " " + getConfig().getString("gem15after"));
					}

				}
			}
	}
}
