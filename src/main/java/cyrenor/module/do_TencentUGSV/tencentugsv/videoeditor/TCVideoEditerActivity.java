/*
 * Turns a recorded or chosen video, or a list of pictures, into a new MP4 under the app's external
 * files directory and reports the result to the host by broadcast. onCreate starts generation at
 * once. onGenerateComplete is the only place that enables Save and Publish, so their clicks always
 * carry the generated path. Both buttons send the same extras only to this package and differ just
 * in the action.
 */
package cyrenor.module.do_TencentUGSV.tencentugsv.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.ugc.TXVideoEditer;

import cyrenor.module.do_TencentUGSV.tencentugsv.common.activity.ErrorDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 编辑界面：把选中的视频或图片生成视频；生成后“保存”和“发布”广播视频及封面的路径，
 * 由do_TencentUGSV_Receive转为saveBtnClick和publishBtnClick事件；失败时显示原因并关闭
 */
public class TCVideoEditerActivity extends Activity implements TXVideoEditer.TXVideoGenerateListener {
	public static final String VIDEO_PATH = "videoPath";
	public static final String PICTURES = "pictures";
	private Button mSave;
	private Button mPublish;
	private String mVideoPath;
	private String mCoverPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		mSave = addButton(layout, "保存", "com.do_TencentUGSV.fireSaveBtnClick");
		mPublish = addButton(layout, "发布", "com.do_TencentUGSV.firePublishBtnClick");
		setContentView(layout);

		TXVideoEditer editer = new TXVideoEditer(this);
		editer.setVideoGenerateListener(this);
		ArrayList<String> pictures = getIntent().getStringArrayListExtra(PICTURES);
		// A picture list wins over VIDEO_PATH when both are present.
		if (pictures != null) {
			editer.setPictureList(pictures);
		} else {
			editer.setVideoPath(getIntent().getStringExtra(VIDEO_PATH));
		}
		// Named by the current time, e.g. TXUGC_ followed by the milliseconds and .mp4; the cover
		// later takes the same name with .jpg.
		mVideoPath = new File(getExternalFilesDir(null), "TXUGC_" + System.currentTimeMillis() + ".mp4").getPath();
		editer.generateVideo(mVideoPath);
	}

	private Button addButton(LinearLayout layout, String text, final String action) {
		Button button = new Button(this);
		button.setText(text);
		button.setEnabled(false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra("videoPath", mVideoPath)
						.putExtra("videoCoverPath", mCoverPath));
			}
		});
		layout.addView(button);
		return button;
	}

	/** 生成完成：取第一帧存为封面，可保存和发布 */
	@Override
	public void onGenerateComplete(TXVideoEditer.TXGenerateResult result) {
		// On failure both buttons stay disabled.
		if (result.retCode < 0) {
			ErrorDialogFragment.show(this, result.descMsg);
			return;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(mVideoPath);
			Bitmap cover = retriever.getFrameAtTime(0);
			// Only a trailing .mp4 is replaced, so the cover sits next to the video.
			File file = new File(mVideoPath.replaceAll("\\.mp4$", ".jpg"));
			try (FileOutputStream out = new FileOutputStream(file)) {
				cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			mCoverPath = file.getPath();
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Enabled even when the cover step fails, in which case videoCoverPath is sent as null.
		mSave.setEnabled(true);
		mPublish.setEnabled(true);
	}
}
