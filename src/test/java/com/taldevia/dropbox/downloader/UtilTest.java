/*
 * Exercises the static helpers of Util with JUnit 4: emptiness checks, splitting and joining
 * separated strings, null-safe equality, file extensions, canonical paths, reading and writing
 * text, and creating and deleting files and folders. Each test that touches disk works under the
 * TemporaryFolder rule's root, which JUnit creates before and removes after every test method, so
 * no test depends on another or on run order. The private read and write helpers go straight
 * through java.nio in US-ASCII, so the file bytes are checked without relying on Util's own
 * getContent and setContent.
 */
package com.taldevia.dropbox.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

	/**
	 * JUnit 4 applies a rule only through a public field; each test method gets its own new
	 * folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Raw bytes are read here because Util.getContent drops blank lines and adds newlines, which
	 * would hide exactly what setContent stored.
	 */
	private static String read(File aFile) throws Exception {
		return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.US_ASCII);
	}

	private static void write(File aFile, String aContent) throws Exception {
		Files.write(aFile.toPath(), aContent.getBytes(StandardCharsets.US_ASCII));
	}

	// 1. Emptiness checks

	@Test
	public void emptinessChecks() {
		// The cast picks the String overload; among the overloads used below, a bare null would be
		// ambiguous.
		assertTrue(Util.isEmptyOrNull((String) null));
		// A string of only whitespace counts as empty, so the check trims first.
		assertTrue(Util.isEmptyOrNull(" \t"));
		assertFalse(Util.isEmptyOrNull(" a "));
		assertTrue(Util.isEmptyOrNull(new int[0]));
		// Only the length matters, so a single zero element is not empty.
		assertFalse(Util.isEmptyOrNull(new byte[] { 0 }));
		assertTrue(Util.isEmptyOrNull(new ArrayList<String>()));
		assertFalse(Util.isEmptyOrNull(Collections.singleton("a")));
		assertTrue(Util.isEmptyOrNull(Collections.emptyMap()));
		assertFalse(Util.isEmptyOrNull(Collections.singletonMap("k", "v")));
	}

	// 2. Splitting a separated string

	@Test
	public void splitsSeparatedString() {
		final List<String> tokens = new ArrayList<String>();
		Util.parseStringToken("a;b;c", ';', new Util.StringTokenAnalyser() {
			public void analyse(String aToken) {
				tokens.add(aToken);
			}
		});
		assertEquals(Arrays.asList("a", "b", "c"), tokens);
		assertArrayEquals(new String[] { "x", "y" }, Util.parseAsStringArray("x,y", ','));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), Util.parseAsStringSet("b|a|b", '|'));
	}

	@Test
	public void splittingSkipsEmptyTokensWithoutTrimmingAndGivesNullForBlankInput() {
		// Leading, doubled and trailing commas give no tokens, while "b " keeps its trailing space
		// because tokens are not trimmed.
		assertArrayEquals(new String[] { "a", "b " }, Util.parseAsStringArray(",a,,b ,", ','));
		// Null, empty and blank input give null rather than an empty array or set, and the
		// analyser is never called.
		for (String blank : new String[] { null, "", "  " }) {
			assertNull(Util.parseAsStringArray(blank, ','));
			assertNull(Util.parseAsStringSet(blank, ','));
			Util.parseStringToken(blank, ',', new Util.StringTokenAnalyser() {
				public void analyse(String aToken) {
					fail("no token expected for blank input, got " + aToken);
				}
			});
		}
	}

	// 3. Joining and formatting values

	@Test
	public void joinsAndFormatsValues() {
		assertEquals("7", Util.formatAsString(7, "none"));
		assertEquals("none", Util.formatAsString(null, "none"));
		assertEquals("a;b", Util.formatAsString(Arrays.asList("a", "b"), ';'));
		// The pattern pads each number: 7 becomes "007", and 120 keeps three digits as "120".
		assertEquals("007,120", Util.formatAsString(Arrays.asList(7, 120), ',', "000"));
		assertEquals("01-02", Util.formatAsString(new int[] { 1, 2 }, '-', "00"));
		assertEquals("x/y", Util.formatAsString(new String[] { "x", "y" }, '/'));
		assertEquals("1 true", Util.formatAsString(new Object[] { 1, true }, ' '));
	}

	@Test
	public void joiningWritesNullElementsAsNullAndGivesNullForNoElements() {
		assertEquals("a,null", Util.formatAsString(Arrays.asList("a", null), ','));
		assertEquals("null,b", Util.formatAsString(new Object[] { null, "b" }, ','));
		// No elements give null rather than an empty string, with or without a pattern.
		assertNull(Util.formatAsString(new ArrayList<Object>(), ','));
		assertNull(Util.formatAsString(new int[0], ',', "0"));
		assertNull(Util.formatAsString(new String[0], ','));
		// With a pattern, a null element throws, unlike the join without a pattern, which writes
		// "null".
		assertThrows(NullPointerException.class, () -> Util.formatAsString(Arrays.asList(1, null), ',', "0"));
	}

	// 4. Null-safe equality and membership

	@Test
	public void comparesAndFindsValuesNullSafely() {
		assertTrue(Util.equals(null, null));
		assertFalse(Util.equals("a", null));
		assertFalse(Util.equals(null, "a"));
		// new String makes a distinct instance, so equality here is by value, not by reference.
		assertTrue(Util.equals("a", new String("a")));
		assertTrue(Util.paramContained("b", new Object[] { "a", new String("b") }));
		assertFalse(Util.paramContained("c", new Object[] { "a", null }));
	}

	@Test
	public void nullIsNeverContained() {
		// Even a null value in an array holding null is reported as not contained, and a null
		// array gives false instead of throwing.
		assertFalse(Util.paramContained(null, new Object[] { null }));
		assertFalse(Util.paramContained("a", null));
	}

	// 5. A file name's extension

	@Test
	public void takesSuffixAfterLastDot() {
		assertEquals("gz", Util.getFileExtension("a.tar.gz"));
		// A trailing dot gives an empty extension, while no dot at all gives null.
		assertEquals("", Util.getFileExtension("name."));
		assertNull(Util.getFileExtension("name"));
		assertNull(Util.getFileExtension(null));
	}

	// 6. A canonical path with forward slashes

	@Test
	public void resolvesCanonicalPath() throws Exception {
		File root = tmp.getRoot();
		// "x/../y" resolves to root/y even though x never exists, and backslashes become forward
		// slashes.
		String path = Util.getCanonicalPath(root.getPath() + "/x/../y");
		assertEquals(new File(root, "y").getCanonicalPath().replace('\\', '/'), path);
		assertFalse(path.contains("\\"));
	}

	// 7. Reading text

	@Test
	public void readsTextFromEverySource() throws Exception {
		File file = tmp.newFile("in.txt");
		write(file, "one\ntwo");
		// Each line, including the last, ends with a newline, so "one\ntwo" comes back as
		// "one\ntwo\n".
		assertEquals("one\ntwo\n", Util.getContent(file.getPath()));
		assertEquals("one\ntwo\n", Util.getContent(file));
		byte[] utf8 = "caf\u00e9".getBytes(StandardCharsets.UTF_8);
		assertEquals("caf\u00e9\n", Util.getContent(new ByteArrayInputStream(utf8)));
		byte[] latin1 = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
		// Latin-1 bytes decode correctly only because the charset name is passed.
		assertEquals("caf\u00e9\n", Util.getContent(new ByteArrayInputStream(latin1), "ISO-8859-1"));
		assertEquals("r\n", Util.getContent(new StringReader("r")));
	}

	@Test
	public void readingDropsBlankLinesAndEndsEachLineWithNewline() throws Exception {
		// The lines are "a", "", " \t" and " b"; the empty and whitespace-only ones are dropped,
		// CRLF ends a line, and " b" keeps its leading space.
		assertEquals("a\n b\n", Util.getContent(new StringReader("a\r\n\r\n \t\n b")));
	}

	// 8. Writing text

	@Test
	public void writesTextCreatingMissingFolders() throws Exception {
		File file = new File(tmp.getRoot(), "p/q/out.txt");
		// The missing folders p and q are created before writing.
		Util.setContent(file.getPath(), "hello");
		assertEquals("hello", read(file));
		File other = new File(tmp.getRoot(), "r/out.txt");
		Util.setContent(other, "x");
		assertEquals("x", read(other));
	}

	@Test
	public void writingReplacesContentAndWritesBlankAsEmpty() throws Exception {
		File file = tmp.newFile("out.txt");
		write(file, "long old content");
		Util.setContent(file, "new");
		assertEquals("new", read(file));
		// Blank content leaves the file empty instead of writing the whitespace.
		Util.setContent(file, " \n ");
		assertEquals("", read(file));
	}

	// 9. Creating folders and files

	@Test
	public void createsFoldersAndFiles() throws Exception {
		File dir = new File(tmp.getRoot(), "a/b");
		Util.createDirectory(dir.getPath());
		assertTrue(dir.isDirectory());
		// Calling again on an existing folder must not throw.
		Util.createDirectory(dir);
		File file = new File(tmp.getRoot(), "c/d/f.txt");
		Util.createFile(file.getPath());
		assertTrue(file.isFile());
		write(file, "kept");
		// An existing file is left as it is, so its content survives.
		Util.createFile(file);
		assertEquals("kept", read(file));
	}

	@Test
	public void creatingUnderRegularFileThrows() throws Exception {
		final File file = tmp.newFile("plain");
		// The parent is a regular file, so the folder cannot be made; any Exception passes.
		assertThrows(Exception.class, () -> Util.createDirectory(new File(file, "sub")));
	}

	// 10. Deleting files and folder trees

	@Test
	public void deletesFilesAndTrees() throws Exception {
		File tree = tmp.newFolder("tree");
		File nested = new File(tree, "n/m.txt");
		Util.setContent(nested, "x");
		write(new File(tree, "top.txt"), "y");
		// The whole tree, nested subfolder included, is removed.
		Util.deleteFileOrDirectory(tree.getPath());
		assertFalse(tree.exists());

		File file = tmp.newFile("f.txt");
		Util.deleteFileOrDirectory(file, false);
		assertFalse(file.exists());
	}

	@Test
	public void deletingWrongKindThrowsWhateverTheFlagAndMissingPathIsFine() throws Exception {
		final File dir = tmp.newFolder("keep");
		final File file = tmp.newFile("keep.txt");
		// Each call gets the wrong kind of entry and must throw for both flag values; the checks
		// after it show that nothing was removed.
		assertThrows(Exception.class, () -> Util.deleteFile(dir));
		assertThrows(Exception.class, () -> Util.deleteDirectory(file, true));
		assertThrows(Exception.class, () -> Util.deleteDirectory(file, false));
		assertTrue(dir.isDirectory());
		assertTrue(file.isFile());

		File missing = new File(tmp.getRoot(), "missing");
		// A path that does not exist is accepted by all three delete methods without an exception.
		Util.deleteFile(missing);
		Util.deleteDirectory(missing);
		Util.deleteFileOrDirectory(missing);
	}
}
