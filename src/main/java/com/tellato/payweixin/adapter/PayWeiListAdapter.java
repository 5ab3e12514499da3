/*
 * Binds each recharge tier to an item_pay_wei row: the title goes in as text, the amount is turned
 * from a cents string into a two-decimal yuan string, and the background shows whether the row
 * sits at mposition. Rows repaint only when they are bound again, so changing mposition needs a
 * refresh of the list. An amount that is null or not a whole number makes Integer.parseInt throw
 * while the row is bound.
 */
package com.tellato.payweixin.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tellato.payweixin.model.PayWeiList;
import com.tellato.readingbook.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists the recharge tiers; mposition marks the chosen one, with -1 meaning none.
 */
public class PayWeiListAdapter extends BaseQuickAdapter<PayWeiList, BaseViewHolder> {
    public int mposition = -1;
    private Context mContext;

    public PayWeiListAdapter(Context c, @Nullable List<PayWeiList> data) {
        super(R.layout.item_pay_wei, data);
        mContext = c;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayWeiList item) {
        helper.setText(R.id.pay_item_title, item.getTitle_1());
        // The amount is in cents, e.g. "1990" shows as "19.90元".
        helper.setText(R.id.pay_item_amount, new DecimalFormat("0.00").format(Integer.parseInt(item.getAmount()) / 100.0) + "元");
        // The adapter position is compared with mposition, so the highlight follows the row's
        // place in the list rather than the tier object.
        helper.getView(R.id.pay_item_bg).setBackground(mContext.getResources().getDrawable(
                helper.getAdapterPosition() == mposition ? R.drawable.selector_ture_color : R.drawable.selector_false_color));
    }
}
