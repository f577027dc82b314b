package core.helper;

import core.interfaces.DoIApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the framework core's file helper: data:// and source:// paths of the app, and UTF-8
 * files.
 */
public class DoIOHelper {
	/** data:// and source:// into the app's folders; any other path is returned as it is. */
	public static String getLocalFileFullPath(DoIApp _app, String _path) throws Exception {
		if (_path.startsWith("data://")) {
			return new File(_app.getDataFS().getRootPath(), _path.substring(7)).getPath();
		}
		if (_path.startsWith("source://")) {
			return new File(_app.getSourceFS().getRootPath(), _path.substring(9)).getPath();
		}
		return _path;
	}

	/** The path itself when it is an http or https URL, else null. */
	public static String getHttpUrlPath(String _path) {
		if (_path != null && (_path.startsWith("http://") || _path.startsWith("https://"))) {
			return _path;
		}
		return null;
	}

	public static boolean existFile(String _path) {
		return new File(_path).isFile();
	}

	public static String readUTF8File(String _path) throws Exception {
		return new String(Files.readAllBytes(new File(_path).toPath()), StandardCharsets.UTF_8);
	}

	public static void writeUTF8File(String _path, String _content) throws Exception {
		new File(_path).getParentFile().mkdirs();
		Files.write(new File(_path).toPath(), _content.getBytes(StandardCharsets.UTF_8));
	}
}
