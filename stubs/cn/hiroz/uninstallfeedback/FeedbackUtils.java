// Stand-in for the uninstall-feedback library: keeps the URL it is given instead of watching for uninstalls.
package cn.hiroz.uninstallfeedback;

import android.content.Context;

public class FeedbackUtils {
    public static String url;

    public static void openUrlWhenUninstall(Context context, String url) {
        FeedbackUtils.url = url;
    }
}
