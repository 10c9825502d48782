/*
 * Runs the MiningBonus plug-in from target/classes inside the console-driven Server, giving each
 * test a fresh temporary folder, and checks what it prints and what config.yml holds afterwards.
 * The run helper writes an optional config.yml, redirects System.out into a buffer, loads the
 * plug-in and feeds it console lines joined by newlines. Server.run stops at "stop" or at the end
 * of input and then disables the plug-ins, so the shutdown message comes last.
 */
package com.gmail.hellfyrekyami.miningbonus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts MiningBonus in the stand-in server with an owner's config.yml and types console lines. */
public class MiningBonusTest {
	/**
	 * A config with one gem whose command parts, once the player name is put between them, become
	 * "give Steve diamond 1", as the test below expects.
	 */
	private static final String GEM1 = "chances: 0\ngem1: bDiamond\ngem1start: -1\ngem1end: 1\nenablegem1: true\n"
			+ "gem1before: give\ngem1after: diamond 1\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File config() {
		return new File(folder.getRoot(), "plugins/MiningBonus/config.yml");
	}

	/** Returns all that the server printed; a null config leaves the data folder empty. */
	private String run(String config, String... lines) throws Exception {
		if (config != null) {
			config().getParentFile().mkdirs();
			// Written before load so saveDefaultConfig finds a file and keeps it; the test below
			// checks it is byte for byte unchanged.
			Files.writeString(config().toPath(), config);
		}
		PrintStream standardOut = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Autoflush and UTF-8 are set so the § colour codes reach the buffer intact and compare
		// exactly.
		System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
		try {
			Server server = new Server(folder.getRoot());
			// This folder must hold the compiled plug-in and its plugin.yml, which load finds
			// through a URLClassLoader.
			server.load(new File("target/classes"));
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			// Restored in finally so a failing server does not leave later tests printing into a
			// dead buffer.
			System.setOut(standardOut);
		}
		return output.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void startWritesTheBundledConfigAndStopLogs() throws Exception {
		String output = run(null, "stop");
		assertTrue(output.startsWith("[MiningBonus] MiningBonus v2.0 by ExampleAuthor - Starting Up\n"));
		assertTrue(output.endsWith("[MiningBonus] MiningBonus v2.0 by ExampleAuthor - Shutting Down\n"));
		// With no config written, the bundled resource must be copied unchanged.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config().toPath()));
	}

	@Test
	public void commandShowsTheKeptConfigLinesAndWithArgumentsTheErrorAndUsage() throws Exception {
		String config = "messageLine1: One\nmessageLine2: Two\nmessageLine3: Three\n";
		String output = run(config, "as Steve miningbonus", "as Steve miningbonus x");
		assertTrue(output.contains("[Steve] §aFind rare gems and earn bonuses while you mine!\n[Steve] One\n[Steve] Two\n"
				+ "[Steve] Three\n[Steve] §6-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-\n"));
		assertTrue(output.contains("[Steve] §cDon't use arguments with the command. Just type in /miningbonus.\n"
				+ "[Steve] /miningbonus\n"));
		assertEquals(config, Files.readString(config().toPath()));
	}

	@Test
	public void opBreakingStoneInAGemsRangeGetsTheGem() throws Exception {
		assertTrue(run(GEM1, "op Steve", "break Steve 1 2 3 STONE").contains("[Steve] §c[MiningBonus] §aYou found a §bDiamond§a!\n"
				+ "[MiningBonus] Steve found a §bDiamond\nCONSOLE ran: give Steve diamond 1\n"));
	}

	@Test
	public void noPermissionOrAnUnlistedMaterialGivesNothing() throws Exception {
		// The first break comes before op, and the second is by an operator but on DIRT, so
		// neither may roll.
		assertFalse(run(GEM1, "break Steve 1 2 3 STONE", "op Steve", "break Steve 1 2 4 DIRT").contains("found"));
	}

	@Test
	public void aBlockAmongTheLastFiveGivesNoRoll() throws Exception {
		String lines = "op Steve";
		for (int x : new int[] {1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 6, 1}) {
			lines += "\nbreak Steve " + x + " 1 1 STONE";
		}
		// Trace: breaks 1 to 5 are new (5 rolls), the repeated 1 to 5 are recent, 6 is new (6),
		// and the last 1 is not among 2 to 6 (7).
		assertEquals(7, run(GEM1, lines).split("CONSOLE ran").length - 1);
	}

	@Test
	public void aDisabledGemTakesTheRollAndLaterGemsAreNotTried() throws Exception {
		String config = GEM1.replace("enablegem1: true", "enablegem1: false")
				+ "gem2: aEmerald\ngem2start: -1\ngem2end: 1\nenablegem2: true\ngem2before: give\ngem2after: emerald 1\n";
		// Gem 2 covers the same range but must not fire once disabled gem 1 has matched.
		assertFalse(run(config, "op Steve", "break Steve 1 2 3 STONE").contains("found"));
	}
}
