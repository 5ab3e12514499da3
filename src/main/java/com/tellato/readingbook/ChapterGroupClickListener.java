/*
 * Handles a tap on a chapter group such as "1-100" in the reader's catalogue. It hides the group
 * grid, puts the group name and an up arrow in the header, and marks the tapped position as
 * selected. It then loads that group's chapter_list, together with the stored chapter rows, into
 * the catalogue list and redraws the group list.
 */
package com.tellato.readingbook;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

class ChapterGroupClickListener implements OnItemClickListener {
    final ReadActivity activity;

    ChapterGroupClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        activity.gridChapterRecyclerView.setVisibility(View.GONE);
        activity.chv_text.setText(activity.chapterlistNum.get(position).getName());
        activity.chv_img.setImageResource(R.mipmap.up);
        activity.chapteNumListAdapter.mposition = position;
        activity.chapterSplitlist = activity.chapterlistNum.get(position).getChapter_list();
        activity.mCatalogueAdapter.setList(activity.chapterDbItems, activity.chapterSplitlist);
        adapter.notifyDataSetChanged();
    }
}
