package com.tellato.readingbook;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tellato.readingbook.entry.nowbook.ChapterSplitNum;

class ReadActivity$20 implements OnItemClickListener {
    final /* synthetic */ ReadActivity this$0;

    ReadActivity$20(ReadActivity this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int mposition) {
        this.this$0.gridChapterRecyclerView.setVisibility(View.GONE);
        this.this$0.chv_text.setText(((ChapterSplitNum) this.this$0.chapterlistNum.get(mposition)).getName());
        // Picking a volume hides the grid and shows its name, then swaps the catalogue to that
        // volume's chapters. The position must be a valid index into chapterlistNum, or get()
        // throws.
        this.this$0.chv_img.setImageResource(R.mipmap.up);
        // The adapter keeps the selected index so the volume grid can mark the picked entry on its
        // next redraw.
        this.this$0.chapteNumListAdapter.mposition = mposition;
        this.this$0.chapterSplitlist = ((ChapterSplitNum) this.this$0.chapterlistNum.get(mposition)).getChapter_list();
        this.this$0.mCatalogueAdapter.setList(this.this$0.chapterDbItems, this.this$0.chapterSplitlist);
        adapter.notifyDataSetChanged();
    }
}
