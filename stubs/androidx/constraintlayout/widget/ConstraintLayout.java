// Stand-in for androidx.constraintlayout's ConstraintLayout, which no registry here serves: a plain
// FrameLayout that layouts can hold.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
