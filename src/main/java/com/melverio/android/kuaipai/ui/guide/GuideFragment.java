/*
 * Shows a swipeable onboarding sequence of three local images, with a row of indicator dots and a
 * start button. initViewPager builds one page and one dot for each entry in mImages. Page changes
 * call selectPager, which moves the dot highlight and shows the start button only on the last
 * page. Tapping that button asks the presenter to finish onboarding, and the presenter comes back
 * through toLoginActivity, so the presenter must be set before the button is tapped.
 */
package com.melverio.android.kuaipai.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.ui.adapter.GuideAdapter;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.utils.ImageLoader;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的Fragment
 *
 * @ClassName: GuideFragment
 */
public class GuideFragment extends BaseFragment implements GuideContract.View {

    public static final String TAG = GuideFragment.class.getSimpleName();

    /**
     * ViewPager
     */
    private ViewPager mViewPager;

    /**
     * ViewPager的Item（ImageView）
     */
    private List<View> mViews;

    /**
     * ViewPager的Item资源ID
     */
    private int[] mImages = new int[]{
            R.drawable.ic_guide_one,
            R.drawable.ic_guide_two,
            R.drawable.ic_guide_three
    };

    /**
     * ViewPager的小点点容器
     */
    private LinearLayout mLlytDotsContainer;

    /**
     * 开始使用的图片按钮
     */
    private ImageView mIvStart;

    private GuideContract.Presenter mPresenter;

    public static GuideFragment newInstance() {
        GuideFragment fragment = new GuideFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager_guide);
        mLlytDotsContainer = (LinearLayout) mRootView.findViewById(R.id.llyt_dots_container);
        mIvStart = (ImageView) mRootView.findViewById(R.id.iv_start);

        initViewPager();

        mIvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startUse();
            }
        });
    }

    @Override
    public void toLoginActivity() {
        // Finishing removes the guide from the back stack, so pressing Back in login does not
        // return here.
        LoginActivity.actionStart(mActivity, TAG, false);
        mActivity.finish();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        mViews = new ArrayList<>();

        // Clearing first keeps the dot count equal to the page count if the views are built again.
        mLlytDotsContainer.removeAllViews();

        for (int i = 0; i < mImages.length; i++) {
            mViews.add(initPagerView(mImages[i]));
            // Only the last dot skips the right margin: with three images, dots 0 and 1 get it and
            // dot 2 does not.
            addDot(!(i == mImages.length - 1));
        }

        mViewPager.setAdapter(new GuideAdapter(mViews));

        // onPageSelected does not fire for the initial page, so the first dot is highlighted by
        // hand. This needs mImages to be non-empty, or getChildAt(0) returns null.
        mLlytDotsContainer.getChildAt(0).setSelected(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void selectPager(int position) {
        // With three pages, position 2 shows the start button and positions 0 and 1 hide it. Until
        // the first page change, the button keeps the visibility set in its layout.
        if (position == mViews.size() - 1) {
            mIvStart.setVisibility(android.view.View.VISIBLE);
        } else {
            mIvStart.setVisibility(android.view.View.GONE);
        }
        // Dots and pages share indices, so only the dot at position ends up selected.
        for (int i = 0; i < mLlytDotsContainer.getChildCount(); i++) {
            mLlytDotsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 创建小点点，并添加到Dots的容器中
     *
     * @param hasRightMargin 是否给小点点设置右边距（最后一个小点点不设置）
     */
    private void addDot(boolean hasRightMargin) {

        TextView dot = new TextView(mActivity);

        dot.setBackgroundResource(R.drawable.sl_dot);

        // Each dot is a square sized by dimen_5, and its look comes from the sl_dot background.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) UIUtils.getDimens(R.dimen.dimen_5), (int) UIUtils.getDimens(R.dimen.dimen_5));

        if (hasRightMargin) {
            params.rightMargin = (int) UIUtils.getDimens(R.dimen.dimen_10);
        }

        mLlytDotsContainer.addView(dot, params);
    }

    /**
     * 初始化ViewPager的Item（ImageView）
     *
     * @param imageResId 图片id
     */
    private View initPagerView(int imageResId) {

        // With a null parent, the layout attributes on the item's root from XML are not applied.
        View root = LayoutInflater.from(mActivity).inflate(R.layout.item_guide, null);

        ImageView ivGuide = (ImageView) root.findViewById(R.id.iv_guide);

        ImageLoader.loadLocalImage(mActivity, ivGuide, imageResId);

        return root;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void setPresenter(GuideContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }
}
