// Stand-in for the imageselector ImageSelector (not served here): opens ImageSelectorActivity for result
// (the config's request code); the chosen paths come back as the ArrayList<String> extra "select_result".
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        ImageSelectorActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.getRequestCode());
    }
}
