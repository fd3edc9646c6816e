/*
 * Bukkit plugin that cancels part of each player's food level changes according to permission
 * tiers, and reports the player's tier through the hr check command. Both onCommand and the
 * listener test the tiers in the same order and use the first permission the player holds. The
 * listener advances a per-player phase counter kept in the static map and cancels the event on
 * some phases, so only a fraction of changes apply. onEnable registers the listener and writes the
 * default config that holds every message.
 */
package me.PelsaTia.HungerRates;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class HungerRates extends JavaPlugin implements Listener {
	// Each player's phase, kept from one food level change to the next.
	static HashMap<UUID, Integer> phases = new HashMap<UUID, Integer>();

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		// Copies bundled defaults into the config and saves it, so the message keys read in
		// onCommand are present on disk.
		loadConfig();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Matches the typed label rather than cmd.getName(), and the method returns true in every
		// case, so Bukkit never prints a usage message.
		if (label.equalsIgnoreCase("hr")) {
			if (sender instanceof Player) {
				Player p = (Player)sender;
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("check")) {
						if (p.hasPermission("hungerrates.check")) {
							// The first matching tier wins, e.g. a player holding both 1.4 and 3.4
							// is told 1/4, matching what the listener applies.
							if (p.hasPermission("hungerrates.1.4")) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("info_message").replace("%h", "1/4")));
							}
							else {
								if (p.hasPermission("hungerrates.2.4") || p.hasPermission("hungerrates.1.2")) {
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("info_message").replace("%h", "1/2")));
								}
								else {
									if (p.hasPermission("hungerrates.3.4")) {
										p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("info_message").replace("%h", "3/4")));
									}
									else {
										if (p.hasPermission("hungerrates.1.3")) {
											p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("info_message").replace("%h", "1/3")));
										}
										else {
											if (p.hasPermission("hungerrates.2.3")) {
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("info_message").replace("%h", "2/3")));
											}	
											else {
												p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("default_hunger_message")));
											}
										}
									}
								}
							}	
						}
						else {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("no_perm_message")));
						}
					}
					else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("wrong_command_message")));
					}
				}
				else {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("wrong_command_message")));
				}
			}
			else {
				// Console output goes to stdout as written, without colour code translation.
				System.out.println(getConfig().getString("consolesender_message"));
			}
		}
		return true;
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public static void onFoodLevelChange(final FoodLevelChangeEvent event) {
		Player p = (Player)event.getEntity();
		if (p.hasPermission("hungerrates.1.4")) {
			// A player with no entry starts at phase 1. This tier cancels phases 1 to 3 and lets
			// phase 4 through, so 1 change in 4 applies.
			int phase = phases.getOrDefault(p.getUniqueId(), 1);
			if (phase == 1) {	
				event.setCancelled(true);
				phase = 2;
			}
			else if (phase == 2) {	
				event.setCancelled(true);
				phase = 3;
			}
			else if (phase == 3) {	
				event.setCancelled(true);
				phase = 4;
			}
			else if (phase == 4) {	
				phase = 1;  
			}
			// Storing the phase lets the next event continue the cycle; players with no tier
			// permission never touch the map.
			phases.put(p.getUniqueId(), phase);
		}
		else {
			if (p.hasPermission("hungerrates.2.4") || p.hasPermission("hungerrates.1.2")) {
				// Cancels phase 1 and lets the next through, so 1 in 2 applies; any other stored
				// phase, e.g. 3 left from another tier, resets to 1.
				int phase = phases.getOrDefault(p.getUniqueId(), 1);
				if (phase == 1) {	
					event.setCancelled(true);
					phase = 2;
				}
				else {	
					phase = 1;  
				}
				phases.put(p.getUniqueId(), phase);
			}
			else {
				if (p.hasPermission("hungerrates.3.4")) {
					int phase = phases.getOrDefault(p.getUniqueId(), 1);
					// Only phase 1 is cancelled, so 3 changes in 4 apply.
					if (phase == 1) {	
						event.setCancelled(true);
						phase = 2;
					}
					else if (phase == 2) {	
						phase = 3;
					}
					else if (phase == 3) {	
						phase = 4;
					}
					else if (phase == 4) {	
						phase = 1;  
					}
					phases.put(p.getUniqueId(), phase);
				}
				else {
					if (p.hasPermission("hungerrates.1.3")) {
						int phase = phases.getOrDefault(p.getUniqueId(), 1);
						// Cancels phases 1 and 2, so 1 in 3 applies; a leftover phase 4 falls to
						// the else and restarts at 1.
						if (phase == 1) {	
							event.setCancelled(true);
							phase = 2;
						}
						else if (phase == 2) {	
							event.setCancelled(true);
							phase = 3;
						}
						else {	
							phase = 1;  
						}
						phases.put(p.getUniqueId(), phase);
					}
					else {
						if (p.hasPermission("hungerrates.2.3")) {
							int phase = phases.getOrDefault(p.getUniqueId(), 1);
							// Cancels phase 1 only, so 2 in 3 apply.
							if (phase == 1) {	
								event.setCancelled(true);
								phase = 2;
							}
							else if (phase == 2) {	
								phase = 3;
							}
							else {	
								phase = 1;  
							}
							phases.put(p.getUniqueId(), phase);
						}
					}
				}
			}
		}
	}
	
	void loadConfig() {
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
