// A stand-in for the Bukkit server API: a player's food level is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * No food level, unlike Bukkit's event with getFoodLevel.
 */
public class FoodLevelChangeEvent {
	private final Player entity;
	private boolean cancelled;

	public FoodLevelChangeEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
