/*
 * Slows food change for players by cancelling a fixed share of food level change events, with the
 * share set by the first matching permission among hungerrates.25, .50, .75, .33 and .66. Each
 * player has a counter starting at 1, set up at enable or join. The food handler steps this
 * counter through a short cycle, cancelling some steps and letting others pass. The /hr command
 * checks permissions in the same order, so it reports the rate the handler applies.
 */
package me.PelsaTia.HungerRates;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class HungerRates extends JavaPlugin implements Listener {
	// Per-player step counter used to decide which food level changes get cancelled
	HashMap<UUID, Integer> hungerCounters = new HashMap<UUID, Integer>();
	
    /**
     * Players already online at enable fire no join event, so their counters are set up here.
     */
    public void onEnable(){
        this.getServer().getPluginManager().registerEvents(this, this);
        // Copying defaults and then saving writes any missing message and flag keys into the
        // config file.
        this.getConfig().options().copyDefaults(true); 
        this.saveConfig();
        for (Player player : Bukkit.getOnlinePlayers()) {
        	if (!this.hungerCounters.containsKey(player.getUniqueId())){
            	this.hungerCounters.put(player.getUniqueId(), 1);
            }
        }
    }

    /**
     * Only the hr label is handled, and returning true means Bukkit never prints usage. %H becomes
     * the percentage of changes let through, and & becomes the § colour prefix.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
    	if (label.equalsIgnoreCase("hr")){
    		if (sender instanceof Player){
    			Player player = (Player) sender;
    			if (player.hasPermission("hungerrates.check")){
    				// An op under no_hunger_if_op has every change cancelled, so 0 is shown.
    				if (player.isOp() && this.getConfig().getBoolean("no_hunger_if_op")){
    					player.sendMessage(this.getConfig().getString("hungerrate_message").replace("%H", "0").replace("&", "§"));
    				} else if (player.hasPermission("hungerrates.25")){
    					player.sendMessage(this.getConfig().getString("hungerrate_message").replace("%H", "25").replace("&", "§"));
    				} else if (player.hasPermission("hungerrates.50")){
    					player.sendMessage(this.getConfig().getString("hungerrate_message").replace("%H", "50").replace("&", "§"));
    				} else if (player.hasPermission("hungerrates.75")){
    					player.sendMessage(this.getConfig().getString("hungerrate_message").replace("%H", "75").replace("&", "§"));
    				} else if (player.hasPermission("hungerrates.33")){
    					player.sendMessage(this.getConfig().getString("hungerrate_message").replace("%H", "33").replace("&", "§"));
    				} else if (player.hasPermission("hungerrates.66")){
    					player.sendMessage(this.getConfig().getString("hungerrate_message").replace("%H", "66").replace("&", "§"));
    				} else {
    					player.sendMessage(this.getConfig().getString("default_hunger_message").replace("&", "§"));
    				}
    			} else {
    				player.sendMessage(this.getConfig().getString("no_permission_message").replace("&", "§"));
    			}
    		} else {
    			// Non-player senders get only a line on standard output.
    			System.out.println("So you think the console will get hungry?");
    		}
    	}
		return true;
    }
    
    @EventHandler (priority=EventPriority.NORMAL)
	void onPlayerJoin(PlayerJoinEvent e){
		// An existing counter is kept, so a rejoining player resumes mid-cycle.
		if (!this.hungerCounters.containsKey(e.getPlayer().getUniqueId())){
			this.hungerCounters.put(e.getPlayer().getUniqueId(), 1);
		}	
    }
    
    /**
     * Every food change advances the cycle, whatever its direction. Players holding none of the
     * rate permissions fall through, so their changes all pass and their counter is untouched.
     */
    @EventHandler (priority=EventPriority.HIGH)
    void onFoodLevelChange(FoodLevelChangeEvent e) {
        final Player player = (Player) e.getEntity();
        if (player.isOp() && this.getConfig().getBoolean("no_hunger_if_op")) {
        	e.setCancelled(true);
        } else if (player.hasPermission("hungerrates.25")){
        	// Counters 1 to 3 cancel and advance. At 4 the change passes and the counter resets,
        	// so one change in four goes through. Other values pass with the counter unchanged.
        	switch (this.hungerCounters.get(player.getUniqueId())){
	        	case 1:
	        		e.setCancelled(true);
	        		this.hungerCounters.put(player.getUniqueId(), 2);
	        		return;
        		case 2:
        			e.setCancelled(true);
        			this.hungerCounters.put(player.getUniqueId(), 3);
        			return;
        		case 3:
        			e.setCancelled(true);
        			this.hungerCounters.put(player.getUniqueId(), 4);
	        		return;
        		case 4:
        			break;
        		default:
        			return;
        	}
        	// Reached only from the last case, which lets the change through and starts the cycle again.
        	this.hungerCounters.put(player.getUniqueId(), 1);
        } else if (player.hasPermission("hungerrates.50")){
        	// 1 cancels and moves to 2. Any other value passes and resets, so changes alternate.
        	switch (this.hungerCounters.get(player.getUniqueId())){
	        	case 1:
	        		e.setCancelled(true);
	        		this.hungerCounters.put(player.getUniqueId(), 2);
	        		return;
        		case 2:
        			break;
        		default:
        			break;
        	}
        	this.hungerCounters.put(player.getUniqueId(), 1);
        } else if (player.hasPermission("hungerrates.75")){
        	// Only 1 cancels. Values 2 and 3 pass and advance, and 4 passes and resets, so three
        	// in four pass.
        	switch (this.hungerCounters.get(player.getUniqueId())){
	        	case 1:
	        		e.setCancelled(true);
	        		this.hungerCounters.put(player.getUniqueId(), 2);
	        		return;
        		case 2:
        			this.hungerCounters.put(player.getUniqueId(), 3);
        			return;
        		case 3:
        			this.hungerCounters.put(player.getUniqueId(), 4);
	        		return;
        		case 4:
        			break;
        		default:
        			return;
        	}
        	this.hungerCounters.put(player.getUniqueId(), 1);
		} else if (player.hasPermission("hungerrates.33")){
        	// 1 and 2 cancel. Any other value, including a 4 left by another tier, passes and
        	// resets, so one in three passes.
        	switch (this.hungerCounters.get(player.getUniqueId())){
	        	case 1:
	        		e.setCancelled(true);
	        		this.hungerCounters.put(player.getUniqueId(), 2);
	        		return;
        		case 2:
        			e.setCancelled(true);
        			this.hungerCounters.put(player.getUniqueId(), 3);
	        		return;
        		case 3:
        			break;
        		default:
        			break;
        	}
        	this.hungerCounters.put(player.getUniqueId(), 1);
		} else if (player.hasPermission("hungerrates.66")){
        	// 1 cancels, 2 passes and moves to 3, and anything else passes and resets, so two in
        	// three pass.
        	switch (this.hungerCounters.get(player.getUniqueId())){
	        	case 1:
	        		e.setCancelled(true);
	        		this.hungerCounters.put(player.getUniqueId(), 2);
	        		return;
        		case 2:
        			this.hungerCounters.put(player.getUniqueId(), 3);
	        		return;
        		case 3:
        			break;
        		default:
        			break;
        	}
        	this.hungerCounters.put(player.getUniqueId(), 1);
		}
    }
    
    
}
