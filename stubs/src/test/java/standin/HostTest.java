// Test harness for the plugins' tests: enables a plugin in the stand-in server and drives it with console lines.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;

public abstract class HostTest {

	protected final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	protected File config;
	protected Host host;

	/** Writes plugins/<name>/config.yml from the jar's with 1-second reminders and each regex-replacement pair applied, then enables the plugin. */
	protected void start(String name, String... replacements) throws Exception {
		String yml = new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), "UTF-8").replace("time: 5", "time: 1");
		for (int i = 0; i < replacements.length; i += 2) {
			yml = yml.replaceFirst(replacements[i], replacements[i + 1]);
		}
		config = new File("plugins/" + name + "/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), yml.getBytes("UTF-8"));
		host = new Host(getClass().getClassLoader(), new PrintStream(bytes, true, "UTF-8"));
	}

	/** What the server printed since the last run. */
	protected String output() throws Exception {
		return bytes.toString("UTF-8");
	}

	/** Runs console lines and returns what they and the plugin's tasks printed until millis after. */
	protected String run(long millis, String... lines) throws Exception {
		bytes.reset();
		for (String line : lines) {
			host.line(line);
		}
		Thread.sleep(millis);
		return output();
	}

	protected String run(String... lines) throws Exception {
		return run(0, lines);
	}

	@After
	public void stop() throws Exception {
		host.stop();
		config.delete();
		config.getParentFile().delete();
		new File("plugins").delete();
	}
}
