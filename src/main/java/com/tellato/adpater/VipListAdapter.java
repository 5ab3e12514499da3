/*
 * Adapter for VIP package options. Each Package_vip_files row shows its name, discounted price and
 * rights text, plus an amount block and a tag banner that appear only when those fields are set.
 * The row at mposition gets the rectangle_1 background and every other row rectangle_2, so callers
 * set mposition and rebind to move the highlight.
 */
package com.tellato.adpater;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.vip.Package_vip_files;

import java.util.List;

public class VipListAdapter extends BaseQuickAdapter<Package_vip_files, BaseViewHolder> {
    /**
     * -1 leaves every row unselected at first.
     */
    public int mposition=-1;
    private Context mContext;

    public VipListAdapter(Context c, @Nullable List<Package_vip_files> data) {
        super(R.layout.vip_container_item, data);
        mContext = c;
    }

    @Override
    protected void convert(BaseViewHolder helper, Package_vip_files item) {
        helper.setText(R.id.vip_pricemouth,item.getName());
        helper.setText(R.id.vip_price,item.getDiscount_amount());
        TextView text = helper.getView(R.id.vipitem_pricejianmian);
        RelativeLayout rel = helper.getView(R.id.price_rel);
        // Only an amount of exactly "0" hides the amount block; any other string, "0.00" included,
        // shows it.
        if(!item.getAmount().equals("0")){
            rel.setVisibility(View.VISIBLE);
            text.setText(item.getAmount());
        }else{
            rel.setVisibility(View.GONE);
        }
        LinearLayout linear = helper.getView(R.id.tag_linear);
        helper.setText(R.id.vipitem_pricedesc,item.getRights());
        // An empty tag hides the banner, and the tag text is set only when the banner is shown, so
        // a hidden banner may still hold an earlier row's text.
        if(!item.getTag().equals("")){
            linear.setVisibility(View.VISIBLE);
            helper.setText(R.id.vip_huodong_text,item.getTag());
        }else{
            linear.setVisibility(View.GONE);
        }
        if(helper.getAdapterPosition()==mposition){
            helper.getView(R.id.vip_itempricebg).setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_1));
        }else{
            helper.getView(R.id.vip_itempricebg).setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_2));
        }
    }
}
