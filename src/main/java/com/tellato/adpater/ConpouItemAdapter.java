/*
 * Coupon list adapter that fills each row from a Useable (amount, name, limit text, expiry text
 * and type label). Each row is styled by coupon type, by the list mode given to the constructor as
 * positions, and by which row is selected. In mode 2 rows are greyed and the selection icon is
 * hidden. In other modes the icon shows whether the row is the one at mposition.
 */
package com.tellato.adpater;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.coupon.Useable;

import java.util.List;

public class ConpouItemAdapter extends BaseQuickAdapter<Useable, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is selected until a caller sets it.
     */
    public int mposition=-1;
    private Context mContext;
    /**
     * List mode fixed at construction; only the value 2 changes the styling.
     */
    private int id;

    public ConpouItemAdapter(Context c,@Nullable List<Useable> data,int positions) {
        super(R.layout.activity_item_layout, data);
        mContext = c;
        id = positions;
    }

    @Override
    protected void convert(BaseViewHolder helper, Useable item) {
        helper.setText(R.id.money_text,item.getAmount());
        helper.setText(R.id.vip_name,item.getName());
        helper.setText(R.id.textlimit,item.getMin_limit_desc());
        helper.setText(R.id.textTextTime,item.getExpire_desc());
        LinearLayout couBg =  helper.getView(R.id.counbg);
        TextView iosicon = helper.getView(R.id.qianicon);
        TextView moneytext = helper.getView(R.id.money_text);
        TextView nametext = helper.getView(R.id.vip_name);
        TextView textlimit = helper.getView(R.id.textlimit);
        TextView textTextTime = helper.getView(R.id.textTextTime);
        TextView texttype = helper.getView(R.id.textVip);
        texttype.setText(item.getType_name());
        ImageView vipimage = helper.getView(R.id.imagevip);
        // Type "1" gets the VIP label background and any other type the normal one.
        if(item.getType().equals("1")){
            texttype.setBackground(mContext.getResources().getDrawable(R.drawable.text_bgnorvip));
        }else{
            texttype.setBackground(mContext.getResources().getDrawable(R.drawable.text_bgnor));
        }
        // This runs after the type check, so in mode 2 text_bggouqi replaces whichever label
        // background was just set, and the text is muted to s_dddddd and s_999999. Colours are set
        // only in this branch, so other modes keep the layout's own colours.
        if(id==2){
            vipimage.setVisibility(View.GONE);
            couBg.setBackgroundResource(R.mipmap.coupon_bg5no);
            iosicon.setTextColor(mContext.getResources().getColor(R.color.s_dddddd));
            moneytext.setTextColor(mContext.getResources().getColor(R.color.s_dddddd));
            texttype.setBackground(mContext.getResources().getDrawable(R.drawable.text_bggouqi));
            nametext.setTextColor(mContext.getResources().getColor(R.color.s_999999));
            textlimit.setTextColor(mContext.getResources().getColor(R.color.s_999999));
            textTextTime.setTextColor(mContext.getResources().getColor(R.color.s_999999));
        }else{
            vipimage.setVisibility(View.VISIBLE);
        }
        // Runs in every mode, but in mode 2 the image is hidden, so the choice made here does not
        // show.
        if(helper.getAdapterPosition()==mposition){
            vipimage.setImageResource(R.mipmap.istrue_select);
        }else{
            vipimage.setImageResource(R.mipmap.istrue_noselect);
        }
    }
}
