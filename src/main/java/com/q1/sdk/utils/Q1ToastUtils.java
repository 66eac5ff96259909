/*
 * Shows short messages to the player, either as a toast with a custom layout or as a
 * WelcomeDialog. The dialog helpers look up the current activity from SdkFacade, return early when
 * there is none, and skip showing if that activity is finishing. The toast path needs a current
 * activity to inflate its layout.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.dialog.WelcomeDialog;

public class Q1ToastUtils {

    public static void showTips(String msg) {
        // Null or empty messages are dropped, so no blank toast is shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ToastMessage(msg);
    }

    public static void showWelcomeTip(String userName) {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        // The dialog and its text need the activity, so nothing is built or shown without one.
        if (activity == null) {
            return;
        }
        WelcomeDialog welcome = new WelcomeDialog();
        // Fills the user name into the q1_welcome string resource as its format argument.
        welcome.setWelcomeText(String.format(ResUtils.getString(R.string.q1_welcome), userName));

        // The dialog has already been built, but it is not shown over an activity that is
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        welcome.show();
    }

    public  static void showAddictionWelcomeTip(String msg) {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Passes 6 * 1000 = 6000 to the WelcomeDialog constructor, unlike the no-argument form
        // used by showWelcomeTip.
        WelcomeDialog welcome = new WelcomeDialog(6 * 1000);
        welcome.setWelcomeText(msg);

        if (activity.isFinishing()) {
            return;
        }
        welcome.show();
    }

    public static void showSaveImageTip(String message) {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Same flow as the addiction tip, but passes 3 * 1000 = 3000 to the dialog constructor.
        WelcomeDialog welcome = new WelcomeDialog(3 * 1000);
        welcome.setWelcomeText(message);

        if (activity.isFinishing()) {
            return;
        }
        welcome.show();
    }

    public static Toast ToastMessage(String message) {
        // Calls getLayoutInflater straight on getCurrentActivity, so this expects an activity to
        // be present.
        LayoutInflater inflater = SdkFacade.getInstance().getCurrentActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hint, null);
        TextView textView = view.findViewById(R.id.tv_hint);
        textView.setText(message);
        // The view comes from the activity's inflater, but the Toast itself is built on the
        // application context. It is centred, short, and returned so the caller can keep or cancel
        // it.
        Toast toast = new Toast(SdkFacade.getInstance().getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
        return toast;
    }


}
