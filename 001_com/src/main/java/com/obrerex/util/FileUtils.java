package com.obrerex.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * <b>Description:</b>
 * File helpers: read a file, test existence, resolve class path resources to file paths and
 * normalise configured directory names.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * <b>Description:</b>
	 * Whole text of a file, read as UTF-8.
	 * @param path
	 * @return
	 * String
	 * @throws IOException when the file cannot be read
	 */
	public static String getContent(String path) throws IOException {
		if (path == null) {
			throw new IOException("null file path");
		}
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * <b>Description:</b>
	 * True when the path names an existing file or directory on disk.
	 * @param path
	 * @return
	 * boolean, false for null
	 */
	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * <b>Description:</b>
	 * Usable file path for the given path. A path existing on disk is returned as given;
	 * otherwise it is looked up as a class path resource (leading '/' removed, repeated '/'
	 * collapsed). A resource in a directory yields its file path; a resource inside a jar is
	 * copied (a directory with its entries) to a temporary location whose path is returned.
	 * @param path
	 * @return
	 * String, null when the path is null or not found
	 * @throws IOException when a jar resource cannot be copied
	 */
	public static String getResource(String path) throws IOException {
		if (path == null) {
			return null;
		}
		if (exists(path)) {
			return path;
		}
		String name = path.replace('\\', '/').replaceAll("/{2,}", "/");
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		URL url = findResource(name);
		if (url == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(url.getProtocol())) {
			try {
				return new File(url.toURI()).getAbsolutePath();
			} catch (URISyntaxException | IllegalArgumentException e) {
				return new File(URLUtils.decode(url.getPath(), "UTF-8")).getAbsolutePath();
			}
		}
		return copyToTemp(url, name);
	}

	/**
	 * <b>Description:</b>
	 * Normalises a configured directory into a file path: back slashes become '/', and the
	 * result ends with '/' (e.g. "C:\\data\\config" gives "C:/data/config/"). Null and blank
	 * values are returned unchanged.
	 * @param path
	 * @return
	 * String
	 */
	public static String converToFilePath(String path) {
		if (StringUtils.isNull(path)) {
			return path;
		}
		String filePath = path.trim().replace('\\', '/');
		if (!filePath.endsWith("/")) {
			filePath = filePath + "/";
		}
		return filePath;
	}

	/**
	 * <b>Description:</b>
	 * Class path resource of the given name, looked up with the context class loader of the
	 * current thread and then with this class's loader.
	 * @param name
	 * @return
	 * URL, null when not found
	 */
	private static URL findResource(String name) {
		URL url = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			url = loader.getResource(name);
			if (url == null && name.endsWith("/")) {
				url = loader.getResource(name.substring(0, name.length() - 1));
			}
		}
		if (url == null) {
			url = FileUtils.class.getClassLoader().getResource(name);
		}
		return url;
	}

	/**
	 * <b>Description:</b>
	 * Copies a non-file resource into a new temporary directory, keeping its simple name. A
	 * directory entry of a jar is copied with all entries below it. The copies are deleted when
	 * the JVM exits.
	 * @param url
	 * @param name resource name without leading '/'
	 * @return
	 * String, the path of the copy
	 * @throws IOException
	 */
	private static String copyToTemp(URL url, String name) throws IOException {
		Path tempDir = Files.createTempDirectory("resource");
		tempDir.toFile().deleteOnExit();
		String entryName = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
		String simpleName = entryName.substring(entryName.lastIndexOf('/') + 1);
		if (simpleName.length() == 0) {
			simpleName = "resource";
		}
		Path target = tempDir.resolve(simpleName);
		URLConnection connection = url.openConnection();
		if (connection instanceof JarURLConnection) {
			JarURLConnection jarConnection = (JarURLConnection) connection;
			jarConnection.setUseCaches(false);
			JarEntry entry = jarConnection.getJarEntry();
			if (entry != null && entry.isDirectory()) {
				try (JarFile jarFile = jarConnection.getJarFile()) {
					String prefix = entry.getName().endsWith("/") ? entry.getName() : entry.getName() + "/";
					Files.createDirectories(target);
					target.toFile().deleteOnExit();
					Enumeration<JarEntry> entries = jarFile.entries();
					while (entries.hasMoreElements()) {
						JarEntry child = entries.nextElement();
						if (!child.getName().startsWith(prefix) || child.getName().length() == prefix.length()) {
							continue;
						}
						Path childTarget = target.resolve(child.getName().substring(prefix.length())).normalize();
						if (!childTarget.startsWith(target)) {
							continue;
						}
						if (child.isDirectory()) {
							Files.createDirectories(childTarget);
						} else {
							Files.createDirectories(childTarget.getParent());
							try (InputStream in = jarFile.getInputStream(child)) {
								Files.copy(in, childTarget, StandardCopyOption.REPLACE_EXISTING);
							}
						}
						childTarget.toFile().deleteOnExit();
					}
				}
				return target.toFile().getAbsolutePath();
			}
		}
		try (InputStream in = connection.getInputStream()) {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		}
		target.toFile().deleteOnExit();
		return target.toFile().getAbsolutePath();
	}
}
