/*
 * The plain screen an outside ad or offer-wall stand-in presents when it is shown: a full-screen
 * dialog over the activity, a solid colour with the ad's name and a Close button (a calls file taps
 * it with `tap Close`). Closing it (the button or the back key) runs onClose once.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Placeholder {

    private Placeholder() {}

    public static Dialog show(Activity activity, String name, int color, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(color);
        TextView title = new TextView(activity);
        title.setText(name);
        title.setTextColor(Color.WHITE);
        content.addView(title);
        Button close = new Button(activity);
        close.setText("Close");
        content.addView(close);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        boolean[] closed = {false};
        dialog.setOnDismissListener(d -> {
            if (!closed[0]) {
                closed[0] = true;
                onClose.run();
            }
        });
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
