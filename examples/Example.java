import java.io.File;
import java.nio.file.Files;

import com.taldevia.dropbox.downloader.Util;

/**
 * Splits a list separated by ';', writes it one item a line to a file, reads it back and prints it with
 * the file's extension, then deletes what it wrote.
 *
 * Run after the build: java -cp target/classes examples/Example.java "a;b;;c"
 */
public class Example {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java -cp target/classes examples/Example.java \"a;b;;c\"");
			System.exit(2);
		}
		String[] items = Util.parseAsStringArray(args[0], ';');
		File folder = Files.createTempDirectory("example").toFile();
		File file = new File(folder, "list/items.txt");
		Util.setContent(file, Util.formatAsString(items, '\n'));

		System.out.println(file.getName() + " (extension " + Util.getFileExtension(file.getName()) + "):");
		System.out.print(Util.getContent(file));

		Util.deleteFileOrDirectory(folder);
	}
}
