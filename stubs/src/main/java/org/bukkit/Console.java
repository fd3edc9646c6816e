// A stand-in for the Bukkit server API: the server's console, which loads one plugin and reads the lines typed to it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		run(server, new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void run(Server server, BufferedReader in) throws IOException {
		CommandSender console = System.out::println;
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].isEmpty()) {
					continue;
				} else if (words[0].equals("join")) {
					Set<String> permissions = new HashSet<String>(Arrays.asList(words).subList(2, words.length));
					server.join(new Player(words[1], permissions.remove("op"), permissions));
				} else if (words[0].equals("food")) {
					FoodLevelChangeEvent event = new FoodLevelChangeEvent(server.getPlayer(words[1]));
					server.getPluginManager().callEvent(event);
					System.out.println("food " + words[1] + " " + words[2] + ": " + (event.isCancelled() ? "cancelled" : "changed"));
				} else if (words.length > 1 && words[1].startsWith("/")) {
					server.dispatchCommand(server.getPlayer(words[0]), line.substring(line.indexOf('/') + 1));
				} else {
					server.dispatchCommand(console, line);
				}
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}
}
