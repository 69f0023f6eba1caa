/*
 * Feeds a ViewPager from a list of fragments through FragmentStatePagerAdapter, which saves the
 * state of pages it removes. Every setter changes or replaces the list and then notifies. On that
 * notify, getItemPosition keeps fragments still in the list at their new index and lets the others
 * be destroyed and made again from the list.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Description:FragmentStatePagerAdapter 适配器
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * When set through the constructor or setNewFragment this is the caller's own list, so the
     * caller's later changes show only after a notify.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    RecyclerView.RecycledViewPool mPool;


    public FragmentAdapter(@NonNull FragmentManager fm) {
        // Only the current page is resumed; the other added pages stay at most started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPool = new RecyclerView.RecycledViewPool();
    }

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Must not be null, because getCount reads its size.
        this.mFragments = fragments;
        mPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * 设置单个新增Fragment
     *
     * @param fragment
     */
    public void setAddFragment(Fragment fragment) {
        this.mFragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * 重新赋值新的Fragment数据
     *
     * @param mFragments Fragment实体类
     */
    public void setAddClearFragment(List<Fragment> mFragments) {
        // Because the list is cleared first, passing the adapter's own list (from getFragments)
        // leaves it empty.
        this.mFragments.clear();
        this.mFragments.addAll(mFragments);
        notifyDataSetChanged();
    }

    /**
     * 设置新的Fragment数据
     *
     * @param mFragments Fragment实体类
     */
    public void setAddFragment(List<Fragment> mFragments) {
        this.mFragments.addAll(mFragments);
        notifyDataSetChanged();
    }

    /**
     * 设置新的Fragment数据-建议使用 setAddClearFragment
     *
     * @param mFragments
     */
    public void setNewFragment(List<Fragment> mFragments) {
        // Later changes made through the old list no longer reach the adapter.
        this.mFragments = mFragments;
        notifyDataSetChanged();
    }

    /**
     * 获取Fragment
     */
    public List<Fragment> getFragments() {
        return this.mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Both branches return the same stored instance.
        if (mFragments.get(position) instanceof BaseInFragment) {
            return (BaseInFragment) mFragments.get(position);
        } else {
            return mFragments.get(position);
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
     * fragments.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // indexOf compares with equals. For example, if [A, B, C] is replaced by [C, A], C maps to
        // 0, A maps to 1 and B gets POSITION_NONE, so B is removed.
        int position = mFragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
