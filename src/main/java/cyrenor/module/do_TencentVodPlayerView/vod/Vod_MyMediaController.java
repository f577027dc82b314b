/*
 * A plain bar of five text buttons with no behavior of its own; Vod_SuperVideoPlayer wires them
 * and tells them apart by field.
 */
package cyrenor.module.do_TencentVodPlayerView.vod;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 控制栏：播放、全屏、返回、关闭、截屏
 */
public class Vod_MyMediaController extends LinearLayout {

	/** EXPAND：横屏全屏；SHRINK：竖屏 */
	public enum PageType {
		EXPAND, SHRINK
	}

	public final Button play;
	public final Button fullScreen;
	public final Button back;
	public final Button close;
	public final Button capture;

	public Vod_MyMediaController(Context context) {
		super(context);
		// Added in this order, so as children they are play 0, full 1, back 2, close 3, capture 4.
		play = addButton("play");
		fullScreen = addButton("full");
		back = addButton("back");
		close = addButton("close");
		capture = addButton("capture");
	}

	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		addView(button);
		return button;
	}
}
