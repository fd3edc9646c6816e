/*
 * Checks the built plugin end to end on the stub server, with rates given as fractions in
 * permissions such as hungerrates.1.4. run loads the plugin first, then types the given lines and
 * returns everything printed. The tests compare that output, or the config.yml left in the
 * temporary folder, with what is expected.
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
	@TempDir
	Path folder;

	// The console's output for the lines typed once the plugin is loaded from target/classes.
	String run(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// UTF-8 is used here and when the buffer is decoded, so the § colour sign compares
		// exactly.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Server server = new Server(folder.toFile());
			server.load(new File("target/classes"));
			Console.run(server, new BufferedReader(new StringReader(lines)));
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	void enablingSavesTheConfigAndReadsItBack() throws Exception {
		// An empty run only enables the plugin, which writes config.yml into the temporary folder.
		run("");
		Path config = folder.resolve("plugins/HungerRates/config.yml");
		Map<String, Object> defaults = new Yaml().load(Files.readString(Path.of("target/classes/config.yml")));
		assertEquals(defaults, new Yaml().load(Files.readString(config)));

		Files.writeString(config, "info_message: '&bRate %h'\n");
		// %h prints the rate as the fraction in the permission, here 3/4.
		assertEquals("[alice] §bRate 3/4\n", run("join alice hungerrates.check hungerrates.3.4\nalice /hr check"));
		defaults.put("info_message", "&bRate %h");
		assertEquals(defaults, new Yaml().load(Files.readString(config)));
	}

	@Test
	void hrCheckTellsAPlayerTheirRate() throws Exception {
		// Bob holds 2/3 and 1/4 and is reported at 1/4. Any arguments other than exactly "check"
		// give the usage line, three times here.
		assertEquals("[bob] §aYour hunger rate is §e1/4\n"
				+ "[carol] §aYou have the normal hunger rate.\n"
				+ "[dave] §cYou do not have permission to check your hunger rate.\n"
				+ "[bob] §cUsage: /hr check\n".repeat(3),
				run("join bob hungerrates.check hungerrates.2.3 hungerrates.1.4\n"
						+ "join carol hungerrates.check\n"
						+ "join dave hungerrates.1.2\n"
						+ "bob /hr check\ncarol /hr check\ndave /hr check\n"
						+ "bob /hr\nbob /hr foo\nbob /hr check foo"));
	}

	@Test
	void hrFromTheConsolePrintsItsMessage() throws Exception {
		assertEquals("Only players have a hunger rate.\n", run("hr"));
	}

	@Test
	void foodLevelChangesFollowEachPlayersRate() throws Exception {
		String[] players = {"p14 hungerrates.1.4", "p24 hungerrates.2.4", "p12 hungerrates.1.2", "p34 hungerrates.3.4",
				"p13 hungerrates.1.3", "p23 hungerrates.2.3", "none"};
		String joins = "", changes = "";
		for (String player : players) {
			joins += "join " + player + "\n";
			changes += "food " + player.split(" ")[0] + " 10\n";
		}
		// One letter a change for each player: C cancelled, - changed.
		// p14 moves to a half rate midway through a cycle.
		Map<String, String> patterns = new HashMap<String, String>();
		// Twelve rounds fit whole cycles of 2, 3 and 4 changes, so every pattern repeats evenly.
		for (String line : run(joins + changes.repeat(12)
				+ "food p14 1\nfood p14 1\njoin p14 hungerrates.1.2\nfood p14 1\nfood p14 1").split("\n")) {
			// Each line reads "food NAME N: ...", so word 1 is the player, and the letters are
			// appended in output order.
			patterns.merge(line.split(" ")[1], line.endsWith("cancelled") ? "C" : "-", String::concat);
		}
		// A rate N/D lets N of every D changes through: p34 gives C--- and p13 gives CC-. Since
		// p24 matches p12, 2/4 acts as 1/2. After rejoining, p14 goes on -C instead of restarting.
		assertEquals(Map.of("p14", "CCC-CCC-CCC-CC-C", "p24", "C-C-C-C-C-C-", "p12", "C-C-C-C-C-C-", "p34", "C---C---C---",
				"p13", "CC-CC-CC-CC-", "p23", "C--C--C--C--", "none", "------------"), patterns);
	}
}
