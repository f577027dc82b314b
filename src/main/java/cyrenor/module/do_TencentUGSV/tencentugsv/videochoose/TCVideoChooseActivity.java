/*
 * Opens the system chooser as soon as it is created and, when a video comes back, starts the
 * editor with its URI; subclasses change only the pick and edit intents.
 */
package cyrenor.module.do_TencentUGSV.tencentugsv.videochoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cyrenor.module.do_TencentUGSV.tencentugsv.videoeditor.TCVideoEditerActivity;

/**
 * 选择视频：交给系统的选择界面，选中后带着视频进入编辑界面
 */
public class TCVideoChooseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(pickIntent(), 1);
	}

	protected Intent pickIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
	}

	/** 编辑界面的Intent，未选中时为null */
	protected Intent editIntent(Intent data) {
		if (data.getData() == null) {
			return null;
		}
		return new Intent(this, TCVideoEditerActivity.class).putExtra(TCVideoEditerActivity.VIDEO_PATH,
				data.getData().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; a cancelled pick or missing data gives no editor.
		Intent edit = resultCode == RESULT_OK && data != null ? editIntent(data) : null;
		if (edit != null) {
			startActivity(edit);
		}
		// Finishes in every case, so this activity never stays behind the editor.
		finish();
	}
}
