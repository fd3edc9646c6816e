/*
 * Runs the built plugin end to end on the stub server and checks what it prints and the config.yml
 * it leaves. run starts a Server in a temporary folder, types some console lines, loads the plugin
 * from target/classes, types more lines and returns everything printed. Food lines report whether
 * the plugin cancelled each change, so their letter patterns show each permission's rate.
 */
package me.PelsaTia.HungerRates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class HungerRatesTest {
	/**
	 * JUnit makes a fresh folder for each test, and both runs in one test share it, so the
	 * config.yml saved by the first run is what the second run reads.
	 */
	@TempDir
	Path folder;

	// The console's output for the lines typed before the plugin is loaded from target/classes and after.
	String run(String before, String after) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush, with UTF-8 used here and when the buffer is decoded, keeps the § colour sign
		// intact in the returned text.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Server server = new Server(folder.toFile());
			Console.run(server, new BufferedReader(new StringReader(before)));
			server.load(new File("target/classes"));
			Console.run(server, new BufferedReader(new StringReader(after)));
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	void enablingSavesTheConfigAndSeedsOnlinePlayers() throws Exception {
		// Alice joined before the plugin loaded, yet her changes alternate from the first one, so
		// enabling picked up her half rate.
		assertEquals("food alice 19: cancelled\nfood alice 18: changed\nfood alice 17: cancelled\n",
				run("join alice hungerrates.50", "food alice 19\nfood alice 18\nfood alice 17"));
		Path config = folder.resolve("plugins/HungerRates/config.yml");
		Map<String, Object> defaults = new Yaml().load(Files.readString(Path.of("target/classes/config.yml")));
		assertEquals(defaults, new Yaml().load(Files.readString(config)));

		// Only the message key is kept, and the next enable writes the missing defaults back, as
		// the last assertion shows.
		Files.writeString(config, "hungerrate_message: '&bRate %H'\n");
		assertEquals("[bob] §bRate 75\n", run("", "join bob hungerrates.check hungerrates.75\nbob /hr"));
		defaults.put("hungerrate_message", "&bRate %H");
		assertEquals(defaults, new Yaml().load(Files.readString(config)));
	}

	@Test
	void hrTellsAPlayerTheirRate() throws Exception {
		// The expected lines show that op reports 0%, and that bob, holding both 33 and 25, is
		// reported at 25%.
		assertEquals("[boss] §aYour hunger rate is §e0%\n"
				+ "[bob] §aYour hunger rate is §e25%\n"
				+ "[carol] §aYou have the normal hunger rate.\n"
				+ "[dave] §cYou do not have permission to check your hunger rate.\n",
				run("", "join boss op hungerrates.check hungerrates.25\n"
						+ "join bob hungerrates.check hungerrates.33 hungerrates.25\n"
						+ "join carol hungerrates.check\n"
						+ "join dave hungerrates.50\n"
						+ "boss /hr\nbob /hr\ncarol /hr\ndave /hr"));
	}

	@Test
	void hrFromTheConsolePrintsItsLine() throws Exception {
		assertEquals("So you think the console will get hungry?\n", run("", "hr"));
	}

	@Test
	void foodLevelChangesFollowEachPlayersRate() throws Exception {
		String[] players = {"p25 hungerrates.25", "p50 hungerrates.50", "p75 hungerrates.75", "p33 hungerrates.33",
				"p66 hungerrates.66", "boss op hungerrates.50", "none"};
		String joins = "", changes = "";
		for (String player : players) {
			joins += "join " + player + "\n";
			changes += "food " + player.split(" ")[0] + " 10\n";
		}
		// One letter a change for each player: C cancelled, - changed.
		// p25 moves to a half rate midway through a cycle.
		Map<String, String> patterns = new HashMap<String, String>();
		// Twelve rounds fit whole cycles of 2, 3 and 4 changes, so every pattern repeats evenly.
		for (String line : run("", joins + changes.repeat(12)
				+ "food p25 1\nfood p25 1\njoin p25 hungerrates.50\nfood p25 1\nfood p25 1").split("\n")) {
			// Every printed line has the form "food NAME N: ...", so word 1 is the player, and the
			// letters are appended in output order.
			patterns.merge(line.split(" ")[1], line.endsWith("cancelled") ? "C" : "-", String::concat);
		}
		// After rejoining, p25 goes -C rather than starting C- as p50 does, so its count carried
		// over. Boss, an op, is always cancelled.
		assertEquals(Map.of("p25", "CCC-CCC-CCC-CC-C", "p50", "C-C-C-C-C-C-", "p75", "C---C---C---", "p33", "CC-CC-CC-CC-",
				"p66", "C--C--C--C--", "boss", "CCCCCCCCCCCC", "none", "------------"), patterns);
	}
}
