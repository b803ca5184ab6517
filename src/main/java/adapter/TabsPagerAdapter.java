package adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of count tabs; subclasses give each tab's fragment.
 */
public abstract class TabsPagerAdapter extends FragmentPagerAdapter {
    private final int count;

    public TabsPagerAdapter(int count, FragmentManager fm) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
