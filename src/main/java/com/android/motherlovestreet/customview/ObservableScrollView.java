/*
 * A ScrollView that reports each change of scroll position to one registered callback, passing
 * only the new x and y offsets.
 */
package com.android.motherlovestreet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView implements ScrollCallbackHost {

    private OnScrollChangedCallback scrollListener;

    private boolean scrollEnabled = true;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The callback runs after ScrollView's own handling; with no callback registered, only
        // that handling runs.
        super.onScrollChanged(x, y, oldx, oldy);

        if (this.scrollListener != null)
            this.scrollListener.onScrollChanged(x, y);
    }

    @Override
    public void setOnScrollChangedCallback(
            OnScrollChangedCallback onScrollChangedCallback) {
        // Replaces any earlier callback; passing null stops the reporting.
        this.scrollListener = onScrollChangedCallback;
    }

}
