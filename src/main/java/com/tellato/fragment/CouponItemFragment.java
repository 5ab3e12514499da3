/*
 * Lists one kind of coupon in a RecyclerView and lets the user pick one to pay with. The list and
 * its kind come from the arguments in onCreate, and initView builds the list and the button from
 * them. A row tap records the chosen coupon and marks its position in the adapter. The pay button
 * then sends that coupon through EasyMessage under the key useable.
 */
package com.tellato.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tellato.adpater.ConpouItemAdapter;
import com.tellato.payweixin.adapter.CommonItemDecoration;
import com.tellato.readingbook.R;
import com.tellato.readingbook.entry.coupon.EasyMessage;
import com.tellato.readingbook.entry.coupon.Useable;

import java.util.ArrayList;
import java.util.List;

public class CouponItemFragment extends Fragment implements View.OnClickListener {
    /** 优惠券列表 */
    private List<Useable> useable;
    /** 1代表可用、2代表不可用 */
    private int userableId;
    private RecyclerView conpou_listview;
    private Button button_paypl;
    private Useable useableItem;
    private ConpouItemAdapter conpouItemAdapter;

    /** Used by the system when it restores the fragment; the values come back from the arguments. */
    public CouponItemFragment() {
    }

    public CouponItemFragment(List<Useable> useable, int userableId) {
        this.useable = useable;
        this.userableId = userableId;
        Bundle args = new Bundle();
        // Copied into an ArrayList so the Bundle can hold it as a Serializable value, and onCreate
        // reads the list back from here.
        args.putSerializable("useable", new ArrayList<Useable>(useable));
        args.putInt("userableId", userableId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view,null);
        initView(view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are reset from the arguments, so the fragment works from the argument list
        // even when it was built with the two-value constructor.
        useable = (List<Useable>) getArguments().getSerializable("useable");
        userableId = getArguments().getInt("userableId");
    }

    private void initView(View view) {
        conpou_listview = view.findViewById(R.id.conpou_listview);
        button_paypl = view.findViewById(R.id.button_paypl);
        button_paypl.setOnClickListener(this);

        // The unusable list has no pay button, so it hides the button and gives the list an
        // 80-pixel bottom margin instead. The cast needs the list's parent to be a RelativeLayout.
        if(userableId == 2){
            button_paypl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conpou_listview.getLayoutParams();
            layoutParams.bottomMargin = 80;
            conpou_listview.setLayoutParams(layoutParams);
        }else{
            button_paypl.setVisibility(View.VISIBLE);
        }
        // An empty list of either kind also hides the button, since there is nothing to choose.
        if(useable.size() == 0){
            button_paypl.setVisibility(View.GONE);
        }
        conpou_listview.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        conpou_listview.addItemDecoration(new CommonItemDecoration(24, 30, 24, 0));
        conpouItemAdapter = new ConpouItemAdapter(getActivity(), useable, userableId);
        conpou_listview.setAdapter(conpouItemAdapter);
        conpouItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int mposition) {
                // The tapped coupon is remembered for the pay button, and the adapter's mposition
                // is updated before all rows are redrawn.
                useableItem = useable.get(mposition);
                conpouItemAdapter.mposition = mposition;
                adapter.notifyDataSetChanged();
            }
        });

        conpou_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // At the top of the list the parent views may take the gesture, and once the list
                // can scroll up it keeps the touch itself. Returning false lets the RecyclerView
                // still handle the event.
                if (!conpou_listview.canScrollVertically(-1)) {
                    conpou_listview.requestDisallowInterceptTouchEvent(false);
                } else {
                    conpou_listview.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.button_paypl){
            // Nothing is selected until a row is tapped, so pressing pay first only shows a toast.
            if(useableItem == null ){
                Toast.makeText(getActivity(), "请选择优惠券!", Toast.LENGTH_LONG).show();
            }else {
                EasyMessage.sendMessage("useable",useableItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
