/*
 * Lets the user pick one or more images through the system chooser, then opens the editor with
 * their URIs as a picture list instead of a video path.
 */
package cyrenor.module.do_TencentUGSV.tencentugsv.videochoose;

import android.content.ClipData;
import android.content.Intent;

import cyrenor.module.do_TencentUGSV.tencentugsv.videoeditor.TCVideoEditerActivity;

import java.util.ArrayList;

/**
 * 选择图片（可多选）：交给系统的选择界面，选中后带着图片进入编辑界面
 */
public class TCPictureChooseActivity extends TCVideoChooseActivity {

	@Override
	protected Intent pickIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
	}

	@Override
	protected Intent editIntent(Intent data) {
		ArrayList<String> pictures = new ArrayList<String>();
		ClipData clip = data.getClipData();
		// Multi-select results arrive as clip items; a single pick may come only as the intent's
		// data, which is used just when there is no clip.
		for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
			pictures.add(clip.getItemAt(i).getUri().toString());
		}
		if (clip == null && data.getData() != null) {
			pictures.add(data.getData().toString());
		}
		// Returning null makes the base activity finish without opening the editor.
		if (pictures.isEmpty()) {
			return null;
		}
		return new Intent(this, TCVideoEditerActivity.class).putStringArrayListExtra(TCVideoEditerActivity.PICTURES,
				pictures);
	}
}
