/*
 * Shows an error message as a dialog titled with that text; pressing its only button closes the
 * dialog and finishes the hosting activity. show passes the text through fragment arguments, which
 * onCreateDialog reads back.
 */
package cyrenor.module.do_TencentUGSV.tencentugsv.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cyrenor.module.do_TencentUGSV.R;

/**
 * Dialog弹出框
 */
public class ErrorDialogFragment extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.ConfirmDialogStyle);
        // The message comes from the arguments rather than a field, so it is still there if the
        // platform recreates the fragment.
        builder.setCancelable(true)
                .setTitle(getArguments().getString("errorMsg"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                        getActivity().finish();
                    };
                });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows the message on the activity; confirming it closes the activity.
     */
    public static void show(Activity activity, String errorMsg)
    {
        Bundle args = new Bundle();
        args.putString("errorMsg", errorMsg);
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.setArguments(args);
        // Uses the platform fragment manager, matching the android.app DialogFragment base, under
        // the tag "error".
        dialog.show(activity.getFragmentManager(), "error");
    }
}
