/*
 * Pager adapter over a list of pre-built views. Each page's key object is the view itself, which
 * is added to the container when instantiated and removed when destroyed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * The index in this list is the page position. The list is held, not copied, so changes to it
     * must be followed by notifyDataSetChanged.
     */
    public List views;

    public ViewPagerAdapter(List list) {
        this.views = list;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) this.views.get(i));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.views.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The returned key is the same view that was added, so isViewFromObject can match pages by
        // identity.
        viewGroup.addView((View) this.views.get(i), 0);
        return this.views.get(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
