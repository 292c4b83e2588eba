/*
 * Runs the sFreeze plugin through the same HostTest harness as SFTest and checks where it behaves
 * differently from SF. Admitting kicks the player with the reason Hacking instead of running a
 * ban. A frozen player may still hit others. Quitting while frozen only reports to staff and keeps
 * the freeze after rejoining. Help, permission, syntax, config reload, toggling and reminders are
 * checked as in SFTest.
 */
package me.belvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import standin.HostTest;

/** Enables sFreeze in the stand-in server and drives it with console lines. */
public class sFreezeTest extends HostTest {

	@Test
	public void enablesAndAnswersFreezeHelp() throws Exception {
		start("sFreeze");
		assertTrue(output().contains("[console] [Shadow Freeze] Agreeing to ToS"));
		assertTrue(run("join staff op", "staff /freeze help").contains("[staff] » /freeze config save ⎜ Saves and reloads the config.yml"));
	}

	@Test
	public void helpPermissionAndSyntax() throws Exception {
		start("sFreeze");
		run("join staff op", "join suspect");
		assertTrue(run("staff /freeze").contains("[staff] » /freeze player [player] ⎜ Freeze a specific player"));
		assertEquals("[suspect] [Freeze] You do not have permission to do that\n", run("suspect /freeze"));
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze help\n", run("staff /freeze nonsense"));
	}

	@Test
	public void configSaveReloadsFromDisk() throws Exception {
		start("sFreeze");
		run("join staff op");
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze config save\n", run("staff /freeze config"));
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze help\n", run("staff /freeze config x"));
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("&8[&bFreeze&8]", "[Edited]").getBytes("UTF-8"));
		// The reply already uses the edited prefix, so the reload from disk happens before the
		// answer.
		assertEquals("[staff] [Edited] Succesfully saved configuration\n", run("staff /freeze config save"));
		// Deleting the file and saving again writes the defaults back, which restores [Freeze].
		config.delete();
		assertEquals("[staff] [Freeze] Succesfully saved configuration\n", run("staff /freeze config save"));
		assertTrue(config.exists());
	}

	@Test
	public void freezeTogglesAndReminds() throws Exception {
		start("sFreeze");
		run("join staff op", "join suspect", "join other");
		String frozen = run(300, "staff /freeze player suspect");
		assertTrue(frozen.contains("[staff] [Freeze] suspect has been frozen"));
		assertTrue(frozen.contains("[suspect] sound ANVIL_LAND\n[suspect] [Freeze] You have been frozen by staff\n[suspect] Do not log out."));
		// Freezing other as well lets the later wait show that unfreezing suspect ends only
		// suspect's reminders.
		run(300, "staff /freeze player other");
		assertEquals("[staff] [Freeze] suspect has been unfrozen\n", run("staff /freeze player suspect"));
		String reminders = run(1300);
		assertTrue(reminders.contains("[other] [Freeze] You have been frozen by staff"));
		assertFalse(reminders.contains("[suspect]"));
	}

	@Test
	public void freezeErrorPaths() throws Exception {
		start("sFreeze");
		run("join staff op");
		assertEquals("[staff] Incorrect Syntax ⎜ Use /freeze player [player]\n", run("staff /freeze player"));
		assertEquals("[staff] [Freeze] No online player is called nobody\n", run("staff /freeze player nobody"));
	}

	@Test
	public void admitNotifiesStaffAndKicks() throws Exception {
		start("sFreeze");
		run(300, "join staff op", "join suspect", "join other", "staff /freeze player suspect");
		// A kick makes the host run its quit path, so suspect is offline afterwards; the reason is
		// printed with colour codes stripped.
		assertEquals("[staff] [Freeze] suspect has admitted to Hacking\n[suspect] kicked: Hacking\n", run("suspect /admit"));
		// After rejoining from the kick, suspect can move, so the admit lifted the freeze.
		assertEquals("suspect at 1.0 0.0 0.0\n", run("join suspect", "move suspect 1 0 0"));
		assertEquals("", run("other /admit"));
	}

	@Test
	public void frozenPlayerIsHeldButMayHit() throws Exception {
		start("sFreeze");
		run(300, "join staff op", "join suspect", "staff /freeze player suspect");
		assertEquals("suspect at 0.0 0.0 0.0\n", run("move suspect 3 0 0"));
		assertEquals("[staff] [Freeze] suspect is currently frozen\nhit cancelled\n", run("hit staff suspect"));
		// Unlike SF, the frozen player's own hit is allowed.
		assertEquals("hit allowed\n", run("hit suspect staff"));
	}

	@Test
	public void quitWhileFrozenIsReportedAndFreezeStays() throws Exception {
		start("sFreeze");
		run(300, "join staff op", "join suspect", "staff /freeze player suspect");
		assertEquals("[staff] (Frozen) suspect has left while being frozen\n", run("quit suspect"));
		// The freeze outlives the quit: after rejoining, suspect's move to 2 0 0 is undone.
		assertEquals("suspect at 0.0 0.0 0.0\n", run("join suspect", "move suspect 2 0 0"));
	}
}
