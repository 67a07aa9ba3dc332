// Stand-in for a Bukkit server: loads plug-in jars, runs 20 ticks a second, takes console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	public final File folder;
	final List<JavaPlugin> plugins = new ArrayList<>();
	public final Map<String, Command> commands = new HashMap<>();
	final List<Listener> listeners = new ArrayList<>();
	final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	final Map<String, Player> players = new HashMap<>();
	final Set<Player> online = new LinkedHashSet<>();
	final CommandSender console = new CommandSender("CONSOLE", true);
	long ticks;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for (String jar : args) {
			server.load(new File(jar));
		}
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			thread.execute(() -> server.console(line));
		}
	}

	public JavaPlugin load(File jar) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(jar);
		JavaPlugin plugin = (JavaPlugin) description.loader.loadClass((String) description.yml.get("main")).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public Server getScheduler() {
		return this;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { ticks + delay, period });
		return tasks.size();
	}

	public void tick() {
		tasks.forEach((task, time) -> {
			if (time[0] <= ticks) {
				time[0] += time[1];
				task.run();
			}
		});
		ticks++;
	}

	/**
	 * In this stub every online player and the console get the message, and nothing is returned.
	 * Bukkit sends it only to holders of the broadcast permission and returns the number of
	 * recipients.
	 */
	public void broadcastMessage(String message) {
		for (Player player : online) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public Collection<Player> getOnlinePlayers() {
		return online;
	}

	public void console(String line) {
		String[] words = line.split(" ");
		try {
			switch (words[0]) {
			case "join" -> {
				PlayerJoinEvent event = new PlayerJoinEvent(player(words[1]));
				online.add(event.getPlayer());
				for (Listener listener : listeners) {
					for (Method method : listener.getClass().getMethods()) {
						if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) {
							method.invoke(listener, event);
						}
					}
				}
			}
			case "op" -> player(words[1]).op = true;
			case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			case "stop" -> {
				plugins.forEach(JavaPlugin::onDisable);
				System.exit(0);
			}
			default -> dispatch(console, words);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	private void dispatch(CommandSender sender, String[] words) {
		Command command = commands.get(words[0]);
		// In this stub an unknown command is silently ignored and no command permission is
		// checked. Bukkit tells the sender that the command is unknown, and it checks the
		// permission declared in plugin.yml.
		if (command != null && !command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.usage.replace("<command>", words[0]));
		}
	}
}
