/*
 * Tests the Donations plug-in by running it in the stub server and reading what it prints. A
 * shared temporary folder backs a local stubs.Web proxy, and the http.proxy settings route the
 * plug-in's requests to it, so the update feed is a file written by feed. Each test loads the
 * plug-in into a fresh server folder with standard output captured. run and ticks clear that
 * capture first, so each returns only the output of its own steps.
 */
package com.gmail.thegurugamers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import stubs.Web;

public class DonationsTest {

	@ClassRule
	public static TemporaryFolder web = new TemporaryFolder();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	File config;

	@BeforeClass
	public static void proxy() throws IOException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Port 0 lets the system pick a free port, and the port the proxy actually got is then
		// published for the plug-in's connections.
		System.setProperty("http.proxyPort", "" + Web.start(0, web.getRoot()).getAddress().getPort());
		web.newFolder("dev.bukkit.org", "bukkit-plugins", "simple-donations");
		feed("1.1");
	}

	static void feed(String version) throws IOException {
		// The proxy answers a GET from <folder>/<host><path>, so this file is what the feed URL on
		// that host returns.
		Files.writeString(web.getRoot().toPath().resolve("dev.bukkit.org/bukkit-plugins/simple-donations/files.rss"),
				"<rss><item><title>Donations v" + version + "</title><link>http://files/" + version + "</link></item></rss>");
	}

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true, UTF_8));
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		config = new File(folder.getRoot(), "Donations/config.yml");
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(UTF_8);
	}

	String ticks(int count) {
		out.reset();
		while (count-- > 0) {
			server.tick();
		}
		return out.toString(UTF_8);
	}

	@Test
	public void setStoresTheRawMessageThatDonateShows() {
		assertEquals("§8[§bDonations§8] §4Donation message not set\n", run("donate"));
		assertTrue(run("donations set Hello &aworld").contains("Donation message set to: §fHello §aworld \n"));
		assertTrue(run("donations reload", "donate").endsWith("Config reloaded\n§fHello §aworld \n"));
		assertTrue(run("donations").contains("Donations Help"));
		String refused = run("join bob", "as bob donations set x", "as bob donations reload", "donate");
		// Counting by split: two refusals cut the output into three pieces, and 3 - 1 = 2. The
		// text that donate prints afterwards keeps the last piece non-empty, which split would
		// otherwise drop.
		assertEquals(2, refused.split("bob: §8\\[§bDonations§8\\] §4You do not have permission").length - 1);
		assertTrue(refused.endsWith("§fHello §aworld \n"));
	}

	@Test
	public void reloadReadsTheEditedFileAndRestoresADeletedOne() throws IOException {
		Files.writeString(config.toPath(), "Donation Message: Edited\n");
		assertTrue(run("donations reload", "donate").contains("Edited"));
		config.delete();
		assertTrue(run("donations reload", "donate").contains("not set"));
		assertTrue(config.exists());
	}

	@Test
	public void broadcastSendsTheMessageSetAfterAReload() throws IOException {
		assertEquals("", run("join bob") + ticks(1));
		run("donations set Old", "donations reload", "donations set New");
		// The first tick already ran during the join check, so after 5999 more the counter stands
		// at 6000, and the next tick is the first on which the broadcast fires.
		assertEquals("", ticks(5999));
		assertEquals("bob: §fNew \n§fNew \n", ticks(1));
		Files.writeString(config.toPath(), "auto-broadcast: false\nDonation Message: Off\n");
		run("donations reload");
		// These 6000 ticks cover counter values 6001 to 12000, where a broadcast repeating every
		// 6000 ticks would fire again.
		assertEquals("", ticks(6000));
	}

	@Test
	public void operatorsGetTheUpdateNoticeOnJoin() throws IOException {
		String sent = run("join bob", "op alice", "join alice");
		assertTrue(sent.contains("alice: §8[§bDonations§8] §3A new version is available §c1.1\n"));
		assertTrue(sent.contains("alice: §8[§bDonations§8] §3Get it from §chttp://files/1.1\n"));
		feed("1.0");
		// The check runs again on this join and reads the rewritten feed.
		assertTrue(run("join alice").contains("No updates found!"));
		Files.writeString(config.toPath(), "update-check: false\n");
		assertTrue(run("donations reload", "join alice").contains("Update checking disabled!"));
	}
}
