/*
 * Adapter that lists VIP gift entries. Each Vip_gift row gets an image loaded by Glide from
 * imageUrl plus "/" plus the item's image path, along with its description, its button text and a
 * button background chosen from its type.
 */
package com.tellato.adpater;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.vip.Vip_gift;

import java.util.List;

public class VipHyListAdapter extends BaseQuickAdapter<Vip_gift, BaseViewHolder> {
    private Context mContext;
    private String imageUrl;

    public VipHyListAdapter(Context c, @Nullable List<Vip_gift> data,String imageUrl) {
        super(R.layout.vip_container_fl, data);
        mContext = c;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vip_gift item) {
        ImageView imageView = helper.getView(R.id.viplb_image);
        // The memory cache is skipped, so each bind loads the image again through Glide.
        Glide.with(mContext).load(imageUrl + "/" + item.getImg()).skipMemoryCache(true).centerCrop().into(imageView);
        helper.setText(R.id.viplb_desc,item.getDesc());
        helper.setText(R.id.viplb_btntext,item.getButton_text());
        // The button background depends only on getType: type 1 uses vip_buildtwo and any other
        // type uses vip_buildone, and within each type both is_draw branches set the same image.
        if(item.getType()==1){
            if(item.getIs_draw()==1){
                helper.getView(R.id.viplb_btn).setBackground(mContext.getResources().getDrawable(R.mipmap.vip_buildtwo));
            }else{
                helper.getView(R.id.viplb_btn).setBackground(mContext.getResources().getDrawable(R.mipmap.vip_buildtwo));
            }
        }else{
            if(item.getIs_draw()==1){
                helper.getView(R.id.viplb_btn).setBackground(mContext.getResources().getDrawable(R.mipmap.vip_buildone));
            }else{
                helper.getView(R.id.viplb_btn).setBackground(mContext.getResources().getDrawable(R.mipmap.vip_buildone));
            }
        }
    }
}
