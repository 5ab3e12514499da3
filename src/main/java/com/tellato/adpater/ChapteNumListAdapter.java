/*
 * Adapter for a row of chapter-range tabs built on BaseQuickAdapter. Each ChapterSplitNum shows
 * its name. The item whose position equals mposition is drawn as selected, with white text and the
 * bg_chapternumtrue_color background, and the rest get s_50ffff text and the false background. A
 * change to mposition shows only after the items are bound again.
 */
package com.tellato.adpater;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.nowbook.ChapterSplitNum;

import java.util.List;

public class ChapteNumListAdapter extends BaseQuickAdapter<ChapterSplitNum, BaseViewHolder> {
    /**
     * Starts at 0, so the first tab is selected until a caller changes it.
     */
    public int mposition=0;
    private Context mContext;

    public ChapteNumListAdapter(Context c,@Nullable List<ChapterSplitNum> data) {
        super(R.layout.item_catalogue_num, data);
        mContext = c;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterSplitNum item) {
        helper.setText(R.id.catalogue_item_text,item.getName());
        TextView tv = helper.getView(R.id.catalogue_item_text);
        if(helper.getAdapterPosition()==mposition){
            tv.setTextColor(mContext.getResources().getColor(R.color.app_FFFFFF));
            helper.getView(R.id.catalogue_item_text).setBackground(mContext.getResources().getDrawable(R.drawable.bg_chapternumtrue_color));
        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.s_50ffff));
            helper.getView(R.id.catalogue_item_text).setBackground(mContext.getResources().getDrawable(R.drawable.bg_chapternumfalse_color));
        }
    }
}
