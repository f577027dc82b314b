/*
 * Detects the soft keyboard from changes in the window's visible height. On each global layout,
 * the decor view's visible frame is compared with the last recorded height, and a change of more
 * than 200 px is reported. The recorded height moves only when a change is reported, so smaller
 * changes accumulate against the old value.
 */
package cyrenor.module.M0017_KeyboardListener.implement;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：观察Activity窗口的可见区域，可见高度变小超过200像素即为键盘弹出，
 * 恢复即为键盘收起，每次只通知一次。
 */
public class SoftKeyBoardListener {
	private final View rootView;
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

	public SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootViewVisibleHeight = visibleHeight();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = visibleHeight();
				// A zero start height, as before the first layout, is taken as the baseline
				// without any report.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = height;
				} else if (rootViewVisibleHeight - height > 200) {
					onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - height);
					rootViewVisibleHeight = height;
				} else if (height - rootViewVisibleHeight > 200) {
					onSoftKeyBoardChangeListener.keyBoardHide(height - rootViewVisibleHeight);
					rootViewVisibleHeight = height;
				}
			}
		});
	}

	private int visibleHeight() {
		Rect rect = new Rect();
		rootView.getWindowVisibleDisplayFrame(rect);
		return rect.height();
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		new SoftKeyBoardListener(activity).onSoftKeyBoardChangeListener = listener;
	}

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}
}
