/*
 * Tests the Reviews plug-in, its Updater and its Metrics against the stub server and a local
 * stubs.Web proxy, whose files answer the files API and statistics URLs. The proxy's port is kept
 * in a static field and put back before each test, because the updater and metrics tests point the
 * proxy at port 1 to force failures. Each test loads the plug-in into a fresh server folder and
 * captures standard output. Calling start again inside a test builds a second server on that same
 * folder, which is how saved reviews and an edited config are read back.
 */
package com.gmail.thegurugamers;

import static com.gmail.thegurugamers.Updater.UpdateResult.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import stubs.Web;

public class ReviewsTest {

	@ClassRule
	public static TemporaryFolder web = new TemporaryFolder();
	static String port;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	JavaPlugin plugin;

	@BeforeClass
	public static void proxy() throws IOException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		port = "" + Web.start(0, web.getRoot()).getAddress().getPort();
		web.newFolder("api.curseforge.com", "servermods");
		// Two entries, oldest first. Updater keeps the last name, so v1.1 counts as the newest.
		files("[{\"name\": \"Reviews v1.0\"}, {\"name\": \"Reviews v1.1\"}]");
	}

	static void files(String json) throws IOException {
		// Web resolves only the host and path, so the projectIds query that Updater adds does not
		// change which file answers.
		Files.writeString(web.getRoot().toPath().resolve("api.curseforge.com/servermods/files"), json);
	}

	@Before
	public void start() throws Exception {
		System.setProperty("http.proxyPort", port);
		System.setOut(new PrintStream(out, true, UTF_8));
		server = new Server(folder.getRoot());
		plugin = server.load(new File("target/classes"));
	}

	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(UTF_8);
	}

	@Test
	public void reviewIsNumberedAndOperatorsAreTold() {
		// Numbers start at 1, and only the operator alice gets the notice; bob, who is not an
		// operator, sees just his confirmation.
		assertEquals("bob: §aSuccessfully submitted a review! Your review is number: §c1\n"
				+ "alice: §3A new review has been submitted! Type §c/r see §d1§3 to see the review!\n",
				run("op alice", "join alice", "join bob", "as bob review Great server"));
		assertEquals("§4Invalid Arguments. Try: /review <message>\n", run("review"));
	}

	@Test
	public void listSeeAndClearReadTheSavedReviews() throws Exception {
		assertTrue(run("r list").contains("No reviews have been submitted yet"));
		run("review Great", "join bob", "as bob review Fine");
		// Loading a new server over the same folder shows that both reviews were saved to disk.
		start();
		assertEquals("§dAll current server reviews: \n§51. §aCONSOLE§8: §eGreat \n§52. §abob§8: §eFine \n", run("r list"));
		assertEquals("§abob§8: §eFine \n", run("r see 2"));
		assertEquals("§3Successfully cleared all reviews!\n", run("r clear"));
		assertTrue(run("r list").contains("No reviews"));
		run("review Great", "join bob");
		// bob is not an operator, so list, see and clear all print nothing, and the review is
		// still there afterwards.
		assertEquals("", run("as bob r list", "as bob r see 1", "as bob r clear"));
		assertTrue(run("r see 1").contains("Great"));
	}

	@Test
	public void seeAndRReportBadArguments() {
		run("review Great");
		assertEquals("§4Error. Invalid review number: §e0\n", run("r see 0"));
		assertEquals("§4Sorry, §ex§4 is not a number\n/r <list> | <clear> | <see> <#>\n", run("r see x"));
		assertEquals("§4Invalid Arguments. Try /r see <review #>\n", run("r see"));
		assertTrue(run("r").contains("Invalid Arguments. Try: §e/r <list>"));
	}

	@Test
	public void reviewsAreAnonymousWhenNamesAreOff() throws Exception {
		// The file is written after the @Before load, so start runs again to load a server that
		// reads it.
		Files.writeString(folder.getRoot().toPath().resolve("Reviews/config.yml"), "Display-Reviewer-Name: false\n");
		start();
		run("review Great");
		assertEquals("§aAnonymous§8: §eGreat \n", run("r see 1"));
	}

	Updater check() {
		return new Updater(plugin, 68429, null, Updater.UpdateType.NO_DOWNLOAD, false);
	}

	@Test
	public void updaterComparesTheNewestFileWithThisVersion() throws IOException {
		Updater updater = check();
		assertEquals(UPDATE_AVAILABLE, updater.getResult());
		assertEquals("Reviews v1.1", updater.getLatestName());
		files("[{\"name\": \"Reviews v1.0\"}]");
		assertEquals(NO_UPDATE, check().getResult());
		System.setProperty("http.proxyPort", "1"); // where nothing answers
		// With nothing answering on port 1, the constructor catches the error and leaves the
		// result at its initial FAIL.
		assertEquals(FAIL, check().getResult());
	}

	@Test
	public void metricsReportsVersionAndPlayers() throws IOException {
		Path report = web.getRoot().toPath().resolve("report.mcstats.org/plugin/Reviews");
		// The report already exists with 0 players, so loading the plug-in posted once before bob
		// joined.
		assertEquals("version=1.0&players=0", Files.readString(report));
		run("join bob");
		new Metrics(plugin).start();
		assertEquals("version=1.0&players=1", Files.readString(report));
		System.setProperty("http.proxyPort", "1");
		assertThrows(IOException.class, () -> new Metrics(plugin).start());
	}
}
