// A stand-in for the Bukkit server API: the order in which event handlers are called, first to last.
package org.bukkit.event;

/**
 * Two of Bukkit's six priorities only.
 */
public enum EventPriority {
	NORMAL,
	HIGH
}
