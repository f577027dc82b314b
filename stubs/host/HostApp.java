package host;

import core.interfaces.DoIApp;
import core.object.DoSourceFS;

import java.io.File;

/**
 * Stand-in for the framework's app: its source:// and data:// folders under one root.
 */
public class HostApp implements DoIApp {
	private final DoSourceFS sourceFS;
	private final DoSourceFS dataFS;

	public HostApp(File root) {
		sourceFS = new DoSourceFS(new File(root, "source").getPath(), "source://");
		dataFS = new DoSourceFS(new File(root, "data").getPath(), "data://");
	}

	@Override
	public DoSourceFS getSourceFS() {
		return sourceFS;
	}

	@Override
	public DoSourceFS getDataFS() {
		return dataFS;
	}
}
