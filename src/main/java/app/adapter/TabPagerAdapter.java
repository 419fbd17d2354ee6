/*
 * Pages a fixed list of fragments in a ViewPager, with titles[i] as the tab title of fragments[i].
 * The page count comes from fragments, so titles needs at least as many entries.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List fragments;
    private List titles;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // always POSITION_NONE, so pages are recreated on refresh
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each title entry is cast to CharSequence, so the titles list must hold CharSequence
        // values.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }
}
