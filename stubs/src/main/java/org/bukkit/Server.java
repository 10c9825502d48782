// Stand-in for the Bukkit server API, written from MiningBonus's calls; not the real Bukkit.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The host's part only: it loads plug-ins, routes their commands and hands them block breaks typed
 * at its console. The game itself is not here: a command that no plug-in owns is only printed.
 */
public class Server {
	private final File folder;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Set<String> operators = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	/** A server whose plug-ins keep their data in folder/plugins. */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	/** Starts the plug-in jar given, then runs console lines from standard input. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Reads plugin.yml from the jar or classes folder, creates its main class and enables it. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println("[" + name + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		plugin.init(this, new File(folder, "plugins/" + name), logger);
		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		declared.forEach((command, values) -> commands.put(command.toLowerCase(), new Command(command, values.get("usage"), plugin)));
		plugins.add(plugin);
		plugin.onEnable();
	}

	/**
	 * Runs console lines until "stop" or the end of input, then disables the plug-ins. "op NAME" gives
	 * a player every permission, "break NAME X Y Z MATERIAL" has a player break a block in "world",
	 * "as NAME COMMAND [ARGS]" has a player type a command; any other line the console runs.
	 */
	public void run(BufferedReader in) throws Exception {
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			String[] words = line.split(" ");
			switch (words[0]) {
				case "op" -> operators.add(words[1]);
				case "break" -> pluginManager.callEvent(new BlockBreakEvent(new Block(new Location(world,
						Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])),
						Material.valueOf(words[5])), getPlayer(words[1])));
				case "as" -> dispatchCommand(getPlayer(words[1]), line.substring(words[1].length() + 4));
				default -> dispatchCommand(console, line);
			}
		}
		plugins.forEach(JavaPlugin::onDisable);
	}

	private Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, operators));
	}

	public World getWorld(String name) {
		return name.equals("world") ? world : null;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Hands a plug-in's command to its onCommand, and sends its usage when that returns false. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			System.out.println(sender + " ran: " + line);
		} else if (!command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}
}
