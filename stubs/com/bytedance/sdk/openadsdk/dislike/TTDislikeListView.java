// Stand-in for Pangle's TTDislikeListView (com.bytedance.sdk.openadsdk), from an ad SDK that is
// not rebuilt here: a plain ListView, so that the dlg_dislike_custom layout inflates.
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
