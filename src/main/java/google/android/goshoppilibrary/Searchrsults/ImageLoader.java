package google.android.goshoppilibrary.Searchrsults;

import android.content.Context;

/**
 * Image loader that SearchAdapter creates with the application context. The search rows set
 * their icons from resources, so nothing is loaded through it.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
