// A stand-in for the Bukkit server API: a command that a plugin declares in its plugin.yml.
package org.bukkit.command;

/**
 * Empty, unlike Bukkit's Command, which carries a name and usage.
 */
public class Command {
}
