package google.android.goshoppilibrary.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the address form (add_edit_myaddress_screen). The map inside it calls
 * requestDisallowInterceptTouchEvent(true) when a finger lands on it, and ScrollView then leaves
 * that gesture to the map until the finger is lifted, so a drag pans the map instead of
 * scrolling the form.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
