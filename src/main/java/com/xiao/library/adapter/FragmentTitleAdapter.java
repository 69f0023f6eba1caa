/*
 * Feeds a titled ViewPager from ViewPagerBean entries, each holding a fragment and its title,
 * through FragmentStatePagerAdapter. The setters change or replace the list and then notify. On
 * that notify, getItemPosition finds each shown fragment in the new list by identity. Fragments
 * still present move to their new index, and the rest are destroyed and made again from the list,
 * with titles taken from the same entries.
 */
package com.xiao.library.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.library.base.BaseInFragment;
import com.xiao.library.bean.ViewPagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:FragmentStatePagerAdapter 适配器
 */
public class FragmentTitleAdapter extends FragmentStatePagerAdapter {

    /**
     * When set through the constructor or setNewFragment this is the caller's own list, so the
     * caller's changes show only after a notify.
     */
    private List<ViewPagerBean> mFragments = new ArrayList<>();
    RecyclerView.RecycledViewPool mPool;


    public FragmentTitleAdapter(@NonNull FragmentManager fm) {
        // Only the current page is resumed; the other pages stay at most started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPool = new RecyclerView.RecycledViewPool();
    }

    public FragmentTitleAdapter(@NonNull FragmentManager fm, List<ViewPagerBean> fragments) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Must not be null, because getCount and getPageTitle read it.
        this.mFragments = fragments;
        mPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * 新增单个新fragment
     *
     * @param mFragments fragment标题与实体类
     */
    public void setAddFragment(ViewPagerBean mFragments) {
        this.mFragments.add(mFragments);
        notifyDataSetChanged();
    }

    /**
     * 新增List新fragment
     *
     * @param mFragments fragment标题与实体类
     */
    public void setAddAllFragment(List<ViewPagerBean> mFragments) {
        // Clearing first means passing the adapter's own list (from getFragments) leaves it empty.
        this.mFragments.clear();
        this.mFragments.addAll(mFragments);
        notifyDataSetChanged();
    }

    /**
     * 设置新的fragment
     *
     * @param mFragments fragment标题与实体类
     */
    public void setNewFragment(List<ViewPagerBean> mFragments) {
        this.mFragments = mFragments;
        notifyDataSetChanged();
    }

    /**
     * 获取已有的fragment
     *
     * @return 获取已有的fragment
     */
    public List<ViewPagerBean> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches return the same fragment the entry holds.
        if (mFragments.get(position).getFragment() instanceof BaseInFragment) {
            return (BaseInFragment) mFragments.get(position).getFragment();
        } else {
            return mFragments.get(position).getFragment();
        }
    }

    @Nullable
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * On a notify a page still in the list keeps its place (the same instance can't be added
     * again), and the others are made again from the list, so a replaced list shows its own
     * fragments under its titles.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Compares by identity, not equals. For example, if [A, B] is replaced by [B, C], B maps
        // to 0 and A gets POSITION_NONE and is destroyed.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the entry at the same index as the page's fragment.
        return mFragments.get(position).getTitle();
    }
}
