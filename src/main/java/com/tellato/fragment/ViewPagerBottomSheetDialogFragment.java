package com.tellato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose content is setLayoutId(), inflated into mRootView, then initView() and
 * setListener(). A sheet scrolls only one nested list: onPageChange hands that role to the list of
 * the page the ViewPager now shows.
 */
public abstract class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
    protected View mRootView;

    /**
     * Layout resource that onCreateView inflates as the sheet's content.
     */
    protected abstract int setLayoutId();

    protected abstract void initView();

    protected void setListener() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the dialog adds the returned view itself. mRootView is set
        // before initView() and setListener() run, so both can use it.
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView();
        setListener();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens showing the whole sheet, its buttons included, rather than at the peek height.
        ((BottomSheetDialog) getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void onPageChange(ViewPager viewPager) {
        // With no adapter there is no current page to compare, so every list keeps its present
        // setting.
        if (viewPager.getAdapter() == null) {
            return;
        }
        // Only a Fragment page gives a view to compare. For any other page object, current is null
        // and every child is turned off.
        Object page = viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        View current = page instanceof Fragment ? ((Fragment) page).getView() : null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            // On for the shown page's view and off for all others, so the sheet drags together
            // with one list at a time.
            setNestedScrolling(child, child == current);
        }
        // The sheet's behaviour looks for its scrolling child again on the next layout.
        View sheet = (View) mRootView.getParent();
        // mRootView has no parent until it is attached to the sheet.
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    /**
     * Walks the whole subtree, since the scrolling list may sit deep inside a page.
     */
    private void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof NestedScrollingChild) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setNestedScrolling(((ViewGroup) view).getChildAt(i), enabled);
            }
        }
    }
}
