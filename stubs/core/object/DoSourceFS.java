package core.object;

import java.io.File;

/**
 * Stand-in for the framework core's app folder (source:// or data://).
 */
public class DoSourceFS {
	private final String rootPath;
	private final String scheme;

	public DoSourceFS(String _rootPath, String _scheme) {
		rootPath = _rootPath;
		scheme = _scheme;
		new File(rootPath).mkdirs();
	}

	public String getRootPath() {
		return rootPath;
	}

	/** The file under this folder, named with or without the scheme; null when it does not exist. */
	public DoSourceFile getSourceByFileName(String _fileName) {
		String _name = _fileName.startsWith(scheme) ? _fileName.substring(scheme.length()) : _fileName;
		File _file = new File(rootPath, _name);
		return _file.isFile() ? new DoSourceFile(_file.getPath()) : null;
	}
}
