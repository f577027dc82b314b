package core.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Stand-in for the framework core's image loader: local files at once, URLs on a worker thread
 * with the result on the UI thread; each image is decoded no larger than needed for the given size.
 */
public class DoImageLoadHelper {
	public interface OnPostExecuteListener {
		void onResultExecute(Bitmap _bitmap, String _sourcePath);
	}

	private static final DoImageLoadHelper instance = new DoImageLoadHelper();

	public static DoImageLoadHelper getInstance() {
		return instance;
	}

	/** The cache type is not used: nothing is kept on disk. */
	public void loadURL(final String _url, String _cacheType, final int _width, final int _height,
			final OnPostExecuteListener _listener) {
		final Handler _handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap _bitmap = null;
				try (InputStream _in = new URL(_url).openStream()) {
					ByteArrayOutputStream _out = new ByteArrayOutputStream();
					byte[] _buffer = new byte[8192];
					for (int n; (n = _in.read(_buffer)) > 0;) {
						_out.write(_buffer, 0, n);
					}
					_bitmap = decode(_out.toByteArray(), _width, _height);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap _result = _bitmap;
				_handler.post(new Runnable() {
					@Override
					public void run() {
						_listener.onResultExecute(_result, _url);
					}
				});
			}
		}).start();
	}

	/** Null when the file is missing or not an image. */
	public Bitmap loadLocal(String _path, int _width, int _height) throws Exception {
		File _file = new File(_path);
		return _file.isFile() ? decode(Files.readAllBytes(_file.toPath()), _width, _height) : null;
	}

	private static Bitmap decode(byte[] _data, int _width, int _height) {
		BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(_data, 0, _data.length, _options);
		_options.inJustDecodeBounds = false;
		_options.inSampleSize = 1;
		while (_width > 0 && _height > 0 && _options.outWidth / (_options.inSampleSize * 2) >= _width
				&& _options.outHeight / (_options.inSampleSize * 2) >= _height) {
			_options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeByteArray(_data, 0, _data.length, _options);
	}
}
