/*
 * Adapter that lists VIP benefits. Each Vip_rights_list row shows its name and description, and
 * its icon is loaded with Glide from imageUrl and the item's image path joined by a slash; for
 * example, base "img" and path "r1.png" give "img/r1.png".
 */
package com.tellato.adpater;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.vip.Vip_rights_list;

import java.util.List;

public class VipBottomListAdapter extends BaseQuickAdapter<Vip_rights_list, BaseViewHolder> {

    private Context mContext;
    private String imageUrl;

    public VipBottomListAdapter(Context c,@Nullable List<Vip_rights_list> data,String imageUrl) {
        super(R.layout.vip_container_qy, data);
        mContext = c;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vip_rights_list item) {
        ImageView imageView = helper.getView(R.id.vipqy_image);
        // The memory cache is skipped, so each bind loads the image again through Glide rather
        // than reusing an in-memory copy.
        Glide.with(mContext).load(imageUrl + "/" + item.getRights_img()).skipMemoryCache(true).centerCrop().into(imageView);
        helper.setText(R.id.vipqy_name,item.getRights_name());
        helper.setText(R.id.vipqy_desc,item.getRights_desc());
    }
}
