// A stand-in for the Bukkit server API: the server that loads a plugin, holds the online players and runs commands.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	// Loads the plugin in a jar or classes folder as its plugin.yml describes it, and enables it.
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(new File(folder, "plugins"), (String) description.get("name")));
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		if (declared != null) {
			for (Object label : declared.keySet()) {
				commands.put(label.toString().toLowerCase(), plugin);
			}
		}
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * This matches exact, case-sensitive names only, whereas Bukkit's getPlayer also matches
	 * case-insensitively and by name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void join(Player player) {
		players.put(player.getName(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			// The result of onCommand is dropped here, whereas Bukkit sends the command's
			// plugin.yml usage text, if one is set, when it returns false.
			plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
