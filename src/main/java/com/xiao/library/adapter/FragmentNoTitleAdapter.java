package com.xiao.library.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.xiao.library.base.BaseInFragment;
import com.xiao.library.bean.ViewPagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description:FragmentPagerAdapter适配器 无标题
 */
public class FragmentNoTitleAdapter extends FragmentPagerAdapter {

    private List<ViewPagerBean> mFragments = new ArrayList<>();
    /** Added to each page's id; a replaced list moves it past the old ids, so its pages are made anew. */
    private long mIdOffset;


    public FragmentNoTitleAdapter(@NonNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentNoTitleAdapter(@NonNull FragmentManager fm, List<ViewPagerBean> fragments) {
        // Keeps the caller's list, not a copy; later adds and clears act on that same list.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = fragments;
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
        // Clearing first means passing getFragments() itself here would empty the adapter.
        mIdOffset += this.mFragments.size();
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
        mIdOffset += this.mFragments.size();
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
        // Each call returns the fragment held in the bean; this adapter keeps created pages alive,
        // so the bean's instance is reused.
        if (mFragments.get(position).getFragment() instanceof BaseInFragment) {
            return (BaseInFragment) mFragments.get(position).getFragment();
        } else {
            return mFragments.get(position).getFragment();
        }
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Pages are kept by their position in the current list (so the pages a recreated activity's
     * fragment manager restores are found again), and every page is looked up again on a notify,
     * so a replaced list shows its own fragments.
     */
    @Override
    public long getItemId(int position) {
        return mIdOffset + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
