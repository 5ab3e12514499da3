/*
 * Shows a bottom sheet with two tabs of coupons, usable and unusable, for one recharge file.
 * initView finds the views, wires the close button and starts a single GET request. When the
 * request answers, the response is split into two lists, each wrapped in a CouponItemFragment, and
 * a title list and a fragment list grow in step. MyPagerAdapter reads those same two list objects,
 * so the pager and SlidingTabLayout show whatever the callback appended. The pending request is
 * kept so it can be disposed when the view goes away.
 */
package com.tellato.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.coupon.Coupon;
import com.tellato.readingbook.entry.coupon.Useable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class CouponFragment extends ViewPagerBottomSheetDialogFragment implements View.OnClickListener, OnTabSelectListener {
    private List<Useable> useable;
    private List<Useable> unuseable;
    private MyPagerAdapter mAdapter;
    /**
     * The title and fragment lists are handed by reference to MyPagerAdapter, so entries must be
     * added in pairs to give each page index a title.
     */
    private List<String> mTitle = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ViewPager viewpager;
    private ImageView close_coun;
    private String BaseUrl, ver, token, verCode;
    private int uid,bid,last_num,curChannelId,vip_file_id;
    /** The coupon request, dropped with the sheet's view. */
    private Disposable couponRequest;
    /** Used by the system when it restores the sheet; the values come back from the arguments. */
    public CouponFragment() {
    }

    /**
     * The values are kept in fields, and only BaseUrl and vip_file_id are read in this class; those
     * two are also kept in the arguments, for the sheet the system restores.
     */
    public  CouponFragment(String BaseUrl, String ver, String token, int uid, String verCode ,int bid,int last_num,int curChannelId,int vip_file_id) {
        this.BaseUrl = BaseUrl;
        this.ver = ver;
        this.token = token;
        this.uid = uid;
        this.verCode = verCode;
        this.bid = bid;
        this.last_num = last_num;
        this.curChannelId = curChannelId;
        this.vip_file_id = vip_file_id;
        Bundle args = new Bundle();
        args.putString("BaseUrl", BaseUrl);
        args.putInt("vip_file_id", vip_file_id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments so that an instance rebuilt through the empty constructor still
        // has the URL and file id.
        BaseUrl = getArguments().getString("BaseUrl");
        vip_file_id = getArguments().getInt("vip_file_id");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_coupon;
    }

    @Override
    protected void initView() {
        tabLayout = mRootView.findViewById(R.id.tabs);
        viewpager = mRootView.findViewById(R.id.viewpager);
        close_coun = mRootView.findViewById(R.id.close_coun);
        close_coun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        tabLayout.setOnTabSelectListener(this);
        // Sends vip_file_id as the recharge_file_id query value, so the request starts as soon as
        // the views exist.
        getCouponList(vip_file_id);
    }

    @Override
    protected void setListener() {
        super.setListener();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only a page selection is acted on, and the pager itself is passed to
                // onPageChange each time.
                onPageChange(viewpager);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Loads the coupons that apply to the given recharge file and builds one tab per list. A null
     * response leaves the dialog empty, and a failed request is told with a toast.
     */
    private void getCouponList(int id) {
        couponRequest = RxHttp.get(BaseUrl + "/user/coupon_select")
                .add("recharge_file_id", id)
                .asClass(Coupon.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coupon -> {
                    if (coupon != null) {
                        // Both lists come straight from the response data, and their sizes feed
                        // the titles: 3 usable and 0 unusable coupons give the tabs 可用优惠券（3） and
                        // 不可用优惠券（0）.
                        useable =  coupon.getData().getUseable();
                        unuseable = coupon.getData().getUnuseable();
                        mTitle.add("可用优惠券（" + useable.size() + "）");
                        mTitle.add("不可用优惠券（" + unuseable.size() + "）");
                        // The second argument tells CouponItemFragment which kind of list it
                        // shows: 1 for usable, 2 for unusable.
                        mFragments.add(new CouponItemFragment(useable,1));
                        mFragments.add(new CouponItemFragment(unuseable,2));
                        // The first answer creates the adapter over the shared lists. A later
                        // answer only notifies the adapter and the tab strip, because the lists
                        // they read already hold the new entries.
                        if (mAdapter == null) {
                            mAdapter = new MyPagerAdapter(getChildFragmentManager(),mFragments, mTitle);
                            viewpager.setAdapter(mAdapter);
                        }else{
                            mAdapter.notifyDataSetChanged();
                            tabLayout.notifyDataSetChanged();
                        }
                        // Keeps every tab's page alive off screen, so with the two tabs added here
                        // the limit is 2.
                        viewpager.setOffscreenPageLimit(mTitle.size());
                        // Binding the tab strip to the pager makes it take its titles from the
                        // adapter's getPageTitle.
                        tabLayout.setViewPager(viewpager);
                    }
                }, throwable -> {
                    // Any failure of the request ends here with a short toast, and the tabs stay
                    // as they were.
                    Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onDestroyView() {
        // A sheet closed before the coupons arrive has no tabs to fill.
        if (couponRequest != null) {
            couponRequest.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }


    /**
     * Pages come from the fragment list passed in, and titles come by the same index from the
     * title list. The title list must be at least as long as the fragment list, or getPageTitle
     * throws IndexOutOfBoundsException.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> mTitles;
        private List<Fragment> mFragments;


        public MyPagerAdapter(FragmentManager fm, List<Fragment> mFragments,List<String> Titles) {
            super(fm);
            mTitles = Titles;
            this.mFragments = mFragments;
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
