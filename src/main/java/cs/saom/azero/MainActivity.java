/*
 * Shows a three-page screen driven by a tab segment. init sets a fade transition, builds three
 * icon tabs, attaches three fragments to a pager that cannot be swiped, links the pager and tabs,
 * and then requests ads. Tabs and pages are paired by index, so the order of the addTab calls must
 * match the order of the fragments in mPages.
 */
package cs.saom.azero;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import cs.saom.azero.ad.AdActivity;
import cs.saom.azero.ad.AdConfig;
import cs.saom.azero.ad.AdManager;
import cs.saom.azero.base.BaseFragment;
import cs.saom.azero.fragment.HomeFragment;
import cs.saom.azero.fragment.SettingFragment;
import cs.saom.azero.fragment.Tab2Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs1)
    QMUITabSegment tabSegment1;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private ArrayList<BaseFragment> mPages;

    /**
     * Positions already selected, stored as strings such as "2"; this class only ever adds
     * entries.
     */
    private Map<String, Boolean> dialogMap = new HashMap<>();

    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            initTabs();
            initPages();
            showDialogAd();
    }

    private void showDialogAd() {
        // When ads are disabled, neither the video nor the banner is requested.
        if (AdConfig.adDisable) {
            return;
        }
        // A full-screen video is loaded only when vacation equals 2, while the banner below is
        // requested for every value.
        if (AdConfig.vacation == 2) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }

    private void initTabs() {
        // One builder is reused for all three tabs, so settings made here carry into each build
        // call until they are overwritten.
        QMUITabBuilder builder = tabSegment1.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);

        // Normal and selected text sizes are both 14sp converted to pixels, so selecting a tab
        // does not change its text size.
        builder.setSelectedIconScale(1f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 14), QMUIDisplayHelper.sp2px(this, 14))
                .setDynamicChangeIconColor(false);
        QMUITab tab = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);


        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("二维码").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);

        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("我的").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);


        // Insertion order sets tab indices 0, 1 and 2, which must line up with HomeFragment,
        // Tab2Fragment and SettingFragment in initPages.
        tabSegment1.addTab(tab);
        tabSegment1.addTab(tab1);
        tabSegment1.addTab(tab2);
        tabSegment1.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFragment());
        mPages.add(new Tab2Fragment());
        mPages.add(new SettingFragment());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // Dragging between pages is turned off, so users move between pages through the tabs.
        viewPager.setSwipeable(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting position 1 for the first time stores "1" -> true; later selections of
                // 1 leave the map unchanged.
                if (!dialogMap.containsKey(String.valueOf(position))) {
                    dialogMap.put(String.valueOf(position), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Passing false keeps the tabs built in initTabs instead of replacing them with the
        // adapter's page titles.
        tabSegment1.setupWithViewPager(viewPager, false);
    }




    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.list = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so each page is the fragment object created in
            // initPages.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }
}
