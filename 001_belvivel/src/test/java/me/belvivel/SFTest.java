/*
 * Checks the SF freeze plugin end to end: help, permission and syntax replies, freezing with a
 * sound and repeating reminders, the actions a frozen player is denied, admitting and quitting
 * while frozen (both make the console run a ban), reloading the config from disk, and the update
 * check against a local UpdateServer. Every test first calls a start overload. It then feeds
 * console lines such as join, move, hit, or a player name before a slash command. Finally it
 * compares the printed text, in which colour codes are already stripped.
 */
package me.belvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import standin.HostTest;
import standin.UpdateServer;

/** Enables SF in the stand-in server and drives it with console lines. */
public class SFTest extends HostTest {

	/**
	 * Used by every test except the two update tests. It hands HostTest.start the pair
	 * version-checker: true and version-checker: false, while start(String) hands it an update-url
	 * pair instead.
	 */
	void start() throws Exception {
		start("SF", "version-checker: true", "version-checker: false");
	}

	void start(String updateUrl) throws Exception {
		start("SF", "update-url: .*", "update-url: " + updateUrl);
	}

	/**
	 * Port 0 makes the system choose a free port. The socket is closed before returning, so
	 * nothing listens there unless a test starts a server on it, which the unreachable-URL test
	 * relies on.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void enablesAndAnswersFreezeHelp() throws Exception {
		start();
		assertTrue(output().contains("[console] [Shadow Freeze] Agreeing to ToS"));
		assertTrue(run("join staff op", "staff /freeze help").contains("[staff] » /freeze player [player] ⎜ Freeze a specific player"));
	}

	@Test
	public void helpPermissionAndSyntax() throws Exception {
		start();
		run("join staff op", "join suspect");
		assertTrue(run("staff /freeze").contains("[staff] » /freeze version ⎜ Checks the version of the plugin"));
		assertEquals("[suspect] [Freeze] You do not have permission to do that\n", run("suspect /freeze"));
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze help\n", run("staff /freeze nonsense"));
	}

	@Test
	public void freezeTogglesAndReminds() throws Exception {
		start();
		run("join staff op", "join suspect");
		String frozen = run(300, "staff /freeze player suspect");
		assertTrue(frozen.contains("[staff] [Freeze] suspect has been frozen"));
		assertTrue(frozen.contains("[suspect] sound ANVIL_LAND\n[suspect] [Freeze] You have been frozen by staff\n[suspect] Do not log out."));
		// A run with only a time sends no line and returns what was printed meanwhile. While
		// suspect is frozen, 1300 ms is enough for at least one repeated reminder.
		assertTrue(run(1300).contains("[suspect] [Freeze] You have been frozen by staff"));
		assertEquals("[staff] [Freeze] suspect has been unfrozen\n", run("staff /freeze player suspect"));
		// After the toggle back, the same 1300 ms wait prints nothing, so unfreezing also ends the
		// reminders.
		assertEquals("", run(1300));
		// Reminders run on the main thread between console lines, so the first comes before the next command.
		assertEquals("[staff] [Freeze] suspect has been frozen\n[suspect] sound ANVIL_LAND\n[suspect] [Freeze] You have been frozen by staff\n"
				+ "[suspect] Do not log out. Wait for staff, or type /admit to admit to hacking\n[staff] [Freeze] suspect has been unfrozen\n",
				run("staff /freeze player suspect", "staff /freeze player suspect"));
	}

	@Test
	public void freezeErrorPaths() throws Exception {
		start();
		run("join staff op", "join admin op");
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze player [player]\n", run("staff /freeze player"));
		assertEquals("[staff] [Freeze] No online player is called nobody\n", run("staff /freeze player nobody"));
		// staff is an op too, yet the reply is the self message, so the self check is decided
		// before the op check.
		assertEquals("[staff] [Freeze] You cannot freeze yourself\n", run("staff /freeze player staff"));
		assertEquals("[staff] [Freeze] admin is an operator and cannot be frozen\n", run("staff /freeze player admin"));
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze help\n", run("staff /freeze player admin x"));
	}

	@Test
	public void unfreezingOnePlayerKeepsRemindingTheOther() throws Exception {
		start();
		run("join staff op", "join suspect", "join other", "staff /freeze player suspect", "staff /freeze player other", "staff /freeze player suspect");
		String reminders = run(1300);
		assertTrue(reminders.contains("[other] [Freeze] You have been frozen by staff"));
		assertFalse(reminders.contains("[suspect]"));
		assertEquals("other at 0.0 0.0 0.0\n", run("move other 5 0 0"));
	}

	@Test
	public void configSaveReloadsFromDisk() throws Exception {
		start();
		run("join staff op");
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze config save\n", run("staff /freeze config"));
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze help\n", run("staff /freeze config x"));
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("&8[&bFreeze&8]", "[Edited]").getBytes("UTF-8"));
		// The reply already carries the edited prefix, so config save reloads the file before it
		// answers.
		assertEquals("[staff] [Edited] Succesfully saved configuration\n", run("staff /freeze config save"));
		assertEquals("[staff] [Edited] No online player is called x\n", run("staff /freeze player x"));
		// With the file gone, config save writes the jar's config.yml back, so the prefix returns
		// to [Freeze] and the file exists again.
		config.delete();
		assertEquals("[staff] [Freeze] Succesfully saved configuration\n", run("staff /freeze config save"));
		assertTrue(config.exists());
	}

	@Test
	public void admitNotifiesStaffAndRunsAdmitCommand() throws Exception {
		start();
		run(300, "join staff op", "join suspect", "join other", "staff /freeze player suspect");
		String admitted = run("suspect /admit");
		assertTrue(admitted.contains("[staff] [Freeze] suspect has admitted to hacking"));
		// The host prints console ran for any command the plugin does not own, which shows that SF
		// dispatched a ban from the console with the admit reason.
		assertTrue(admitted.contains("console ran: ban suspect Admitted to hacking"));
		assertEquals("suspect at 1.0 0.0 0.0\n", run("move suspect 1 0 0"));
		assertEquals("", run("other /admit"));
	}

	@Test
	public void frozenPlayerIsHeldUntilUnfrozen() throws Exception {
		start();
		run(300, "join staff op", "join suspect", "staff /freeze player suspect");
		assertEquals("suspect at 0.0 0.0 0.0\n", run("move suspect 3 0 0"));
		assertEquals("[staff] [Freeze] suspect is currently frozen\nhit cancelled\n", run("hit staff suspect"));
		assertEquals("hit cancelled\nplace cancelled\nbreak cancelled\npickup cancelled\ndrop cancelled\n", run("hit suspect staff", "place suspect", "break suspect", "pickup suspect", "drop suspect"));
		// The blocked command is cancelled at the preprocess step, so it never reaches the
		// dispatcher and no suspect ran line appears.
		assertEquals("[suspect] [Freeze] You cannot perform commands while your frozen\n", run("suspect /spawn"));
		run("staff /freeze player suspect");
		// Once unfrozen, every action is allowed and /spawn reaches the dispatcher, which prints
		// suspect ran: spawn because SF does not own that command.
		assertEquals("suspect at 3.0 0.0 0.0\nhit allowed\nhit allowed\nplace allowed\nbreak allowed\npickup allowed\ndrop allowed\nsuspect ran: spawn\n",
				run("move suspect 3 0 0", "hit staff suspect", "hit suspect staff", "place suspect", "break suspect", "pickup suspect", "drop suspect", "suspect /spawn"));
	}

	@Test
	public void quitWhileFrozenNotifiesStaffAndRunsLogoutCommand() throws Exception {
		start();
		run(300, "join staff op", "join suspect", "staff /freeze player suspect");
		String quit = run("quit suspect");
		assertTrue(quit.contains("[staff] [Freeze] suspect logged out while frozen"));
		assertTrue(quit.contains("console ran: ban suspect Logged out while frozen"));
		// After rejoining, suspect moves freely, so quitting cleared the freeze.
		assertEquals("suspect at 2.0 0.0 0.0\n", run("join suspect", "move suspect 2 0 0"));
	}

	@Test
	public void outdatedPluginShowsNewVersion() throws Exception {
		int port = freePort();
		UpdateServer.main(new String[] { String.valueOf(port), "70114=9.9" });
		start("http://127.0.0.1:" + port + "/legacy/update.php?resource=");
		// The update notice reaches ops only: a plain join prints nothing, while the op join right
		// after prints the notice with 9.9.
		assertEquals("", run("join suspect"));
		assertEquals("[staff] [Freeze] There is an updated version. (9.9)\n", run("join staff op"));
		String version = run("staff /freeze version");
		assertTrue(version.contains("[staff] Version: 1.0\n"));
		assertTrue(version.contains("[staff] There is a new version available on spigot"));
	}

	@Test
	public void unreachableUpdateUrlReportsUpToDate() throws Exception {
		start("http://127.0.0.1:" + freePort() + "/legacy/update.php?resource=");
		// The failed connection is logged as an error during enable, and /freeze version
		// afterwards reports up to date rather than an error.
		assertTrue(output().contains("[console] [SF] ERROR: Failed to bind with Spigot"));
		assertTrue(run("join staff op", "staff /freeze version").contains("[staff] You are up to date!"));
	}
}
