/*
 * Stand-in for the rating-prompt library, which no registry serves: opens the app's page in the
 * store.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppiraterUtils {

    public static void launchStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}
