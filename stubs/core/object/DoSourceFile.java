package core.object;

import core.helper.DoIOHelper;

/**
 * Stand-in for the framework core's file of an app folder.
 */
public class DoSourceFile {
	private final String fullPath;

	public DoSourceFile(String _fullPath) {
		fullPath = _fullPath;
	}

	public String getTxtContent() throws Exception {
		return DoIOHelper.readUTF8File(fullPath);
	}
}
