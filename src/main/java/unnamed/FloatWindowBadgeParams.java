/*
 * Holds a badge's size and four margins as plain ints and turns them into FrameLayout layout
 * params anchored at the top-right. Each value is passed through h0.a together with the context
 * before it is applied, so the stored numbers are the inputs to that call and not the final
 * params.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.hms.game.h0;

public class FloatWindowBadgeParams {


    public int width;

    public int height;

    public int rightMargin;

    public int leftMargin;

    public int topMargin;

    public int bottomMargin;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * The parameter order puts rightMargin before leftMargin, so callers must not pass them in
     * left-right order.
     */
    public void setAll(int width, int height, int rightMargin, int leftMargin,
        int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public FrameLayout.LayoutParams toLayoutParams(Context context) {
        // TOP|RIGHT gravity pins the view to the top-right corner of its FrameLayout parent.
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(h0.a(context, (float) getWidth()),
                h0.a(context, (float) getHeight()), Gravity.TOP | Gravity.RIGHT);
        params.rightMargin = h0.a(context, (float) getRightMargin());
        params.leftMargin = h0.a(context, (float) getLeftMargin());
        params.topMargin = h0.a(context, (float) getTopMargin());
        // All four margins are set, but with this gravity only some of them position the view.
        params.bottomMargin = h0.a(context, (float) getBottomMargin());
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FloatWindowBadgeParams[width=").append(width).append(",height=").append(height)
            .append(",rightMargin=").append(rightMargin).append(",leftMargin=").append(leftMargin)
            .append(",topMargin=").append(topMargin).append(",bottomMargin=").append(bottomMargin);
        return sb.toString();
    }
}
