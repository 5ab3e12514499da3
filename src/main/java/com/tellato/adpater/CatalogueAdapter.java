/*
 * Adapter for a chapter catalogue list: each row shows a chapter name from the ChapterItemBean
 * list and is marked as paid, bought or current using the ChapterDbItem list. setList must run
 * before rows appear, because the row count comes from the bean list and binding reads both lists.
 * Clicks are passed back to the caller as adapter positions through OnItemClickListener. mposition
 * indexes the database list to pick the chapter highlighted as current.
 */
package com.tellato.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellato.MyApplication;
import com.tellato.readingbook.R;
import com.tellato.readingbook.dbUser.ChapterDbItem;
import com.tellato.readingbook.entry.ChapterItemBean;

import java.util.List;

public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.ViewHolder> {
    /**
     * Looked up by each row's num value rather than by row position; when null or empty, rows get
     * only their name and icon visibility.
     */
    private List<ChapterDbItem> mList;
    private List<ChapterItemBean> sList;

    /**
     * Index into mList of the current chapter; its num is compared with each row's num to pick the
     * highlighted row.
     */
    public int mposition;
    private OnItemClickListener mOnItemClickListener;

    public CatalogueAdapter(OnItemClickListener onItemClickListener,int position) {
        mOnItemClickListener = onItemClickListener;
        mposition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_catalogue, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A coin value other than "0" means the chapter costs coins, so the icon is shown; free
        // chapters hide it.
        if(!sList.get(position).getCoin().equals("0")){
            holder.isbuyimage.setVisibility(View.VISIBLE);
        }
        else if(sList.get(position).getCoin().equals("0")){
            holder.isbuyimage.setVisibility(View.GONE);
        }

        holder.mTextView.setText(sList.get(position).getName());
        if(mList!=null&&mList.size()>0){
            try{
                // The row's num string is parsed and used as an index into mList, so element n of
                // mList is expected to describe chapter n. Example: a row with num "12" reads
                // mList.get(12).getIs_buy(); 0 gives the closed icon with app_FFFFFF text, 1 the
                // open icon with s_50ffff text.
                if(mList.get(Integer.parseInt(sList.get(position).getNum())).getIs_buy()==0){//没买的为0，买过为1
                    //购买了还是没购买图片修改
                    holder.isbuyimage.setImageResource(R.mipmap.closeread);
                    holder.mTextView.setTextColor(MyApplication.getApplication().getResources().getColor(R.color.app_FFFFFF));
                }else if(mList.get(Integer.parseInt(sList.get(position).getNum())).getIs_buy()==1){
                    holder.isbuyimage.setImageResource(R.mipmap.openread);
                    holder.mTextView.setTextColor(MyApplication.getApplication().getResources().getColor(R.color.s_50ffff));
                }

                // The current chapter overrides the colour set above with s_00C188.
                if(Integer.parseInt(sList.get(holder.getAdapterPosition()).getNum())==Integer.parseInt(mList.get(mposition).getNum())){
                    holder.mTextView.setTextColor(MyApplication.getApplication().getResources().getColor(R.color.s_00C188));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return sList == null ? 0 : sList.size();
    }

    /**
     * Both lists are replaced together and the whole list is redrawn; sList alone sets the row
     * count.
     */
    public void setList(List<ChapterDbItem> list,List<ChapterItemBean> slist) {
        mList = list;
        sList = slist;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView isbuyimage;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.catalogue_item_text);

            isbuyimage  = itemView.findViewById(R.id.isbuyimage);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the adapter position, which is an index into sList, not a
                        // chapter num.
                        mOnItemClickListener.onClicked(getAdapterPosition());
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onClicked(int position);
    }

    public List<ChapterItemBean> getsList(){
        return sList;
    }
}
