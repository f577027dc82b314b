/*
 * Shows a single button that starts the camera recorder. When recording completes successfully, it
 * opens the editor with the recorded file and finishes, so back navigation skips it. A negative
 * result code shows the error dialog instead and does not open the editor.
 */
package cyrenor.module.do_TencentUGSV.tencentugsv.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.ugc.TXUGCRecord;

import cyrenor.module.do_TencentUGSV.tencentugsv.common.activity.ErrorDialogFragment;
import cyrenor.module.do_TencentUGSV.tencentugsv.videoeditor.TCVideoEditerActivity;

/**
 * 录制界面：录制结束后带着视频进入编辑界面；失败时显示原因并关闭
 */
public class TCVideoRecordActivity extends Activity implements TXUGCRecord.ITXVideoRecordListener {
	private TXUGCRecord mTXCameraRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTXCameraRecord = new TXUGCRecord(this);
		// Set before any click, so a started recording always reports its completion to
		// onRecordComplete.
		mTXCameraRecord.setVideoRecordListener(this);
		Button record = new Button(this);
		record.setText("录制");
		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTXCameraRecord.startRecord();
			}
		});
		setContentView(record);
	}

	@Override
	public void onRecordComplete(TXUGCRecord.TXRecordResult result) {
		if (result.retCode < 0) {
			ErrorDialogFragment.show(this, result.descMsg);
			return;
		}
		startActivity(new Intent(this, TCVideoEditerActivity.class).putExtra(TCVideoEditerActivity.VIDEO_PATH,
				result.videoPath));
		finish();
	}
}
