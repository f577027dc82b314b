/*
 * Turns two broadcast actions from the video screens into script events. The videoPath and
 * videoCoverPath extras of each intent become a JSON node. fireEvent wraps that node in a result
 * keyed to the singleton module found by the app delegate's type ID and hands it to that module's
 * event center. JSON and firing errors are printed, not rethrown.
 */
package cyrenor.module.do_TencentUGSV.implement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.DoServiceContainer;
import core.object.DoEventCenter;
import core.object.DoInvokeResult;
import core.object.DoModule;

import cyrenor.module.do_TencentUGSV.app.do_TencentUGSV_App;

import org.json.JSONException;
import org.json.JSONObject;

public class do_TencentUGSV_Receive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The two checks are independent; an action matching neither is ignored.
		if (intent.getAction().equals("com.do_TencentUGSV.fireSaveBtnClick")) {
			String videoPath = intent.getStringExtra("videoPath");
			String videoCoverPath = intent.getStringExtra("videoCoverPath");
			try {
				fireClick("saveBtnClick", videoPath, videoCoverPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (intent.getAction().equals("com.do_TencentUGSV.firePublishBtnClick")) {
			String videoPath = intent.getStringExtra("videoPath");
			String videoCoverPath = intent
					.getStringExtra("videoCoverPath");
			try {
				fireClick("publishBtnClick", videoPath, videoCoverPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void fireClick(String eventName, String videoPath,
						   String videoCoverPath) throws JSONException {
		JSONObject _node = new JSONObject();
		// A missing extra is null, and putting a null value removes the key, so the node then
		// lacks that field.
		_node.put("videoPath", videoPath);
		_node.put("videoCoverPath", videoCoverPath);
		try {
			fireEvent(eventName, _node);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fireEvent(String eventName, JSONObject _node) throws Exception {
		String _appID = do_TencentUGSV_App.getInstance().getTypeID();
		// Without a module factory the event is dropped silently.
		if (DoServiceContainer.getSingletonModuleFactory() != null) {
			DoModule _module = DoServiceContainer.getSingletonModuleFactory()
			.getSingletonModuleByID(null, _appID);		
			DoInvokeResult _invokeResult=new DoInvokeResult(_module.getUniqueKey());
			_invokeResult.setResultNode(_node);
			DoEventCenter _eventCenter = _module.getEventCenter();
			if (_eventCenter != null)
				_eventCenter.fireEvent(eventName, _invokeResult);
		}
	}
}
