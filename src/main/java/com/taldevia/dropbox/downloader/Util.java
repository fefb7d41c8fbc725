/*
 * Static helpers for checking emptiness, splitting and joining delimited strings, and reading,
 * writing, creating and recursively deleting files and directories. Splitting goes through
 * parseStringToken, which hands each non-empty token to a StringTokenAnalyser callback;
 * parseAsStringSet and parseAsStringArray pass callbacks that collect those tokens. Writing a file
 * first calls createFile, which in turn creates missing parent directories through
 * createDirectory. Every text-reading overload ends in getContent(Reader), and deletion routes
 * each path to either deleteFile or the recursive deleteDirectory.
 */
package com.taldevia.dropbox.downloader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class Util {

	/**
	 * Charset name that getContent(InputStream) uses when no encoding is given.
	 */
	public static final String ENCODING_UTF_8 = "UTF-8";

	public static boolean isEmptyOrNull(byte[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(double[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(long[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(char[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(Collection<?> aCollection) {
		if (aCollection == null || aCollection.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(int[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(Object[] anArray) {
		if (anArray == null || anArray.length < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(List<?> aList) {
		if (aList == null || aList.size() < 1) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyOrNull(Map<?, ?> aMap) {
		if (aMap == null || aMap.size() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unlike the array and collection overloads, a string also counts as empty when only
	 * whitespace remains after trim, so "  " returns true.
	 */
	public static boolean isEmptyOrNull(String aString) {
		if (aString == null || aString.trim().length() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Callback that parseStringToken calls once per non-empty token, in input order.
	 */
	public static interface StringTokenAnalyser {
		public void analyse(String aToken);
	}

	public static void setContent(String aFile, String aContent) throws Exception {

		setContent(new File(aFile), aContent);

	}

	/**
	 * Splits on one separator char with no quoting or escaping, and tokens are not trimmed.
	 * Consecutive or trailing separators add no empty tokens, because the buffer is passed on only
	 * when non-empty: "a,,b," with ',' yields "a" then "b". Null or blank input calls the analyser
	 * zero times.
	 */
	public static void parseStringToken(String aFormatedValue, final char aSeparator, StringTokenAnalyser anAnalyser) {

		if (!Util.isEmptyOrNull(aFormatedValue)) {

			StringBuilder buffer = new StringBuilder();

			char[] chars = aFormatedValue.toCharArray();
			for (char aChar : chars) {

				if (aChar == aSeparator) {

					if (buffer.length() > 0) {
						anAnalyser.analyse(buffer.toString());
					}
					// Reset rather than reallocated, so the same buffer collects the next token.
					buffer.setLength(0);
				} else {
					buffer.append(aChar);
				}

			}
			// Flushes the last token, which has no separator after it.
			if (buffer.length() > 0) {
				anAnalyser.analyse(buffer.toString());
			}
			buffer.setLength(0);
		}

	}

	/**
	 * Returns null rather than an empty set for null or blank input. Duplicate tokens collapse
	 * into one, and the HashSet does not keep input order.
	 */
	public static HashSet<String> parseAsStringSet(String aFormatedValue, final char aSeparator) {

		if (!Util.isEmptyOrNull(aFormatedValue)) {

			final HashSet<String> aStringList = new HashSet<String>();
			parseStringToken(aFormatedValue, aSeparator, new StringTokenAnalyser() {
				public void analyse(String aToken) {
					aStringList.add(aToken);
				}
			});
			return aStringList;
		}

		return null;
	}

	/**
	 * Replaces any existing content, and null or blank content writes an empty file. createFile
	 * runs first so that missing parent directories exist before FileWriter opens the file.
	 */
	public static void setContent(File aFile, String aContent) throws Exception {

		if (isEmptyOrNull(aContent)) {
			aContent = "";
		}
		createFile(aFile);

		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(aFile));
			out.write(aContent);

		} finally {
			// Close the file.
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Null-safe equality: two nulls are equal, and exactly one null is not equal.
	 */
	public static boolean equals(Object aValue1, Object aValue2) {
		if (aValue1 == null && aValue2 == null) {
			return true;
		} else if (aValue1 == null || aValue2 == null) {
			return false;
		} else {
			return aValue1.equals(aValue2);
		}

	}

	/**
	 * Tries reference identity before equals. A null parameter or a null array always gives false,
	 * even when the array holds null.
	 */
	public static final boolean paramContained(Object aParameter, Object[] aValues) {
		if (aParameter == null || aValues == null) {
			return false;
		}

		for (Object aValue : aValues) {
			if (aParameter == aValue || aParameter.equals(aValue)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the text after the last dot, or "" when the name ends with a dot. For example,
	 * "archive.tar.gz" gives "gz". Returns null when there is no dot or the name is null.
	 */
	public static String getFileExtension(String aFileName) {
		if (aFileName != null) {
			int index = aFileName.lastIndexOf('.');

			if (index >= 0) {
				return aFileName.substring(index + 1, aFileName.length());
			}
		}
		return null;
	}

	public static void createDirectory(String aDirectoryPath) throws Exception {

		createDirectory(new File(aDirectoryPath));

	}

	/**
	 * Does nothing when the path already exists, even if it is a plain file. Otherwise mkdirs
	 * creates all missing ancestors, and a false result becomes an exception.
	 */
	public static void createDirectory(File aDirectory) throws Exception {
		if (!aDirectory.exists()) {

			if (aDirectory.mkdirs()) {

			} else {
				throw new Exception("Unable to create directory(" + aDirectory.getPath() + ")");
			}
		}

	}

	public static String getContent(String aFile) throws FileNotFoundException, IOException {
		return getContent(new File(aFile));
	}

	/**
	 * Resolves "." and ".." segments and turns backslashes into forward slashes. On IOException
	 * the input comes back unchanged.
	 */
	public static String getCanonicalPath(String aPath) {
		try {
			return new File(aPath).getCanonicalPath().replaceAll("\\\\", "/");
		} catch (IOException e) {
			return aPath;
		}
	}

	/**
	 * FileReader decodes with the platform default charset, unlike the InputStream overload, which
	 * defaults to UTF-8.
	 */
	public static String getContent(File aFile) throws FileNotFoundException, IOException {

		return getContent(new FileReader(aFile));
	}

	public static String getContent(InputStream anInputStream) throws FileNotFoundException, IOException {
		return getContent(anInputStream, ENCODING_UTF_8);
	}

	public static String getContent(InputStream anInputStream, String anEncoding) throws FileNotFoundException, IOException {

		return getContent(new InputStreamReader(anInputStream, anEncoding));
	}

	/**
	 * Keeps only lines that are not blank and ends each with '\n', whatever the original line
	 * ending was. For example, "a\r\n\r\n  \nb" becomes "a\nb\n". Empty input yields "". Closing
	 * the BufferedReader in finally also closes the wrapped reader.
	 */
	public static String getContent(Reader aReader) throws FileNotFoundException, IOException {

		BufferedReader in = null;
		try {
			in = new BufferedReader(aReader);
			StringBuilder aContent = new StringBuilder(1024);

			String aFileLine = null;

			while ((aFileLine = in.readLine()) != null) {

				if (!Util.isEmptyOrNull(aFileLine)) {
					aContent.append(aFileLine);
					aContent.append('\n');
				}
			}
			return aContent.toString();

		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Puts the separator between elements but not after the last one, and a null element is
	 * appended as the text "null". Returns null for a null or empty collection.
	 */
	public static String formatAsString(Collection<?> aCollection, char aSeparator) {

		if (!Util.isEmptyOrNull(aCollection)) {
			StringBuilder buffer = new StringBuilder(1024);

			int index = 0;
			for (Object aValue : aCollection) {

				buffer.append(formatAsString(aValue));

				// A running index detects the last element, because a Collection has no positional
				// access.
				if (index != aCollection.size() - 1) {
					buffer.append(aSeparator);
				}
				index++;
			}

			return buffer.toString();
		}

		return null;
	}

	public static String formatAsString(Object anObject) {
		return formatAsString(anObject, null);
	}

	public static String formatAsString(Object anObject, String aDefaultValue) {

		if (anObject != null) {
			return anObject.toString();
		}

		return aDefaultValue;
	}

	/**
	 * Each Integer is formatted with the DecimalFormat pattern before joining. For example,
	 * pattern "000" with [7, 42] and ',' gives "007,042".
	 */
	public static String formatAsString(Collection<Integer> aCollection, char aSeparator, String aDecimalPattern) {

		if (!Util.isEmptyOrNull(aCollection)) {

			DecimalFormat aDecimalFormat = new DecimalFormat(aDecimalPattern);

			Collection<String> aStringCollection = new ArrayList<String>();
			for (int aValue : aCollection) {

				aStringCollection.add(aDecimalFormat.format(aValue));
			}
			return Util.formatAsString(aStringCollection, aSeparator);
		}

		return null;
	}

	/**
	 * Same formatting as the Integer collection overload, but for a primitive array; an empty or
	 * null array returns null.
	 */
	public static String formatAsString(int[] aCollection, char aSeparator, String aDecimalPattern) {

		if (!Util.isEmptyOrNull(aCollection)) {

			DecimalFormat aDecimalFormat = new DecimalFormat(aDecimalPattern);

			Collection<String> aStringCollection = new ArrayList<String>();
			for (int aValue : aCollection) {

				aStringCollection.add(aDecimalFormat.format(aValue));
			}
			return Util.formatAsString(aStringCollection, aSeparator);
		}

		return null;
	}

	/**
	 * Appends the strings directly, with null elements becoming "null" and no separator after the
	 * last one.
	 */
	public static String formatAsString(String[] aCollection, char aSeparator) {

		if (!Util.isEmptyOrNull(aCollection)) {
			StringBuilder buffer = new StringBuilder(1024);

			for (int i = 0; i < aCollection.length; i++) {

				buffer.append(aCollection[i]);

				if (i != aCollection.length - 1) {
					buffer.append(aSeparator);
				}
			}

			return buffer.toString();
		}

		return null;
	}

	public static String formatAsString(Object[] aCollection, char aSeparator) {

		if (!Util.isEmptyOrNull(aCollection)) {
			StringBuilder buffer = new StringBuilder(1024);

			for (int i = 0; i < aCollection.length; i++) {

				buffer.append(formatAsString(aCollection[i]));

				if (i != aCollection.length - 1) {
					buffer.append(aSeparator);
				}
			}

			return buffer.toString();
		}

		return null;
	}

	/**
	 * Keeps token order and duplicates, unlike parseAsStringSet. Returns null for null or blank
	 * input.
	 */
	public static String[] parseAsStringArray(String aFormatedValue, final char aSeparator) {

		if (!Util.isEmptyOrNull(aFormatedValue)) {

			final ArrayList<String> aStringList = new ArrayList<String>();
			parseStringToken(aFormatedValue, aSeparator, new StringTokenAnalyser() {
				public void analyse(String aToken) {
					aStringList.add(aToken);
				}
			});
			return aStringList.toArray(new String[aStringList.size()]);
		}

		return null;
	}

	public static void createFile(String aFilePath) throws Exception {

		createFile(new File(aFilePath));

	}

	/**
	 * Leaves an existing file untouched. Parents are created first because createNewFile fails
	 * when the parent directory is missing.
	 */
	public static void createFile(File aFile) throws Exception {
		if (!aFile.exists()) {

			// A bare relative file name has no parent directory to create
			File aParentDirectory = aFile.getParentFile();
			if (aParentDirectory != null) {
				createDirectory(aParentDirectory);
			}

			if (aFile.createNewFile()) {

			} else {
				throw new Exception("Unable to create file(" + aFile.getPath() + ")");
			}
		}

	}

	public static void deleteFileOrDirectory(String aPath) throws Exception {
		deleteFileOrDirectory(aPath, true);
	}

	public static void deleteFileOrDirectory(String aPath, boolean throwsExcepton) throws Exception {

		deleteFileOrDirectory(new File(aPath), throwsExcepton);
	}

	public static void deleteFileOrDirectory(File aFileOrDirectory) throws Exception {

		deleteFileOrDirectory(aFileOrDirectory, true);
	}

	/**
	 * The throwsExcepton flag only affects failures to remove a directory; failing to delete a
	 * plain file always throws. A missing path is ignored.
	 */
	public static void deleteFileOrDirectory(File aFileOrDirectory, boolean throwsExcepton) throws Exception {

		if (aFileOrDirectory.exists()) {

			if (aFileOrDirectory.isFile()) {
				deleteFile(aFileOrDirectory);
			} else {
				deleteDirectory(aFileOrDirectory, throwsExcepton);
			}
		}

	}

	public static void deleteDirectory(String aDirectoryPath) throws Exception {

		deleteDirectory(aDirectoryPath, true);
	}

	public static void deleteDirectory(String aDirectoryPath, boolean throwsExcepton) throws Exception {

		deleteDirectory(new File(aDirectoryPath), throwsExcepton);
	}

	public static void deleteDirectory(File aDirectory) throws Exception {

		deleteDirectory(aDirectory, true);
	}

	/**
	 * Works depth-first, deleting children before the directory itself, because File.delete only
	 * removes empty directories. A null listing from listFiles counts as empty, so the directory
	 * delete is still attempted.
	 */
	public static void deleteDirectory(File aDirectory, boolean throwsExcepton) throws Exception {

		if (aDirectory.exists()) {

			if (aDirectory.isDirectory()) {

				File[] aFileList = aDirectory.listFiles();
				if (!Util.isEmptyOrNull(aFileList)) {
					for (File aFile : aFileList) {
						if (aFile.isFile()) {
							deleteFile(aFile);
						} else {
							deleteDirectory(aFile, throwsExcepton);
						}
					}
				}

				// A failed delete is retried once, since the second call runs only when the first
				// returns false.
				if (aDirectory.delete() || aDirectory.delete()) {

					System.out.println("Directory(" + aDirectory.getPath() + ") deleted");
				} else {

					if (throwsExcepton) {
						throw new Exception("Unable to delete directory(" + aDirectory.getPath() + ")");
					} else {
						System.err.println("Unable to delete directory(" + aDirectory.getPath() + ")");
					}

				}
			} else {
				// Throws whatever throwsExcepton is, when the path exists but is not a directory.
				throw new Exception("Directory(" + aDirectory.getPath() + ") is not a directory");
			}
		} else {
			System.out.println("No need to delete unexisting directory(" + aDirectory.getPath() + ")");
		}

	}

	public static void deleteFile(String aFilePath) throws Exception {

		deleteFile(new File(aFilePath));

	}

	/**
	 * A missing file is ignored, while an existing path that is not a plain file throws.
	 */
	public static void deleteFile(File aFile) throws Exception {
		if (aFile.exists()) {

			if (aFile.isFile()) {
				if (aFile.delete()) {
					System.out.println("File deleted(" + aFile.getPath() + ")");
				} else {
					throw new Exception("Unable to delete file(" + aFile.getPath() + ")");
				}
			} else {
				throw new Exception("File(" + aFile.getPath() + ") is not a file");
			}
		}

	}

}
