/*
 * Shows picture thumbnails and keeps at most one of them picked, drawing a mark on it. Tapping an
 * unpicked row picks it and passes the item to the listener. Tapping the picked row clears the
 * pick and passes null.
 */
package cs.saom.azero.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cs.saom.azero.R;
import cs.saom.azero.entity.MediaModel;

import java.util.List;

public class PickpicAdpter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * Position of the picked row, or -1 when nothing is picked.
     */
    private int checkPosition = -1;

    private final int textView2Color = Color.parseColor("#828282");

    private final int checkColor = Color.parseColor("#FF4E20");


    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView iv_item1 = helper.getView(R.id.iv_item1);

        Glide.with(getContext()).load(item.getPath()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(iv_item1);


        // The position is looked up from the item at bind time and captured by the click handler
        // below.
        int itemPosition = getItemPosition(item);


        // Passing true to setGone hides the mark, so only the picked row shows it.
        if (checkPosition == itemPosition) {
            helper.setGone(R.id.iv_item2, false);
        } else {
            helper.setGone(R.id.iv_item2, true);
        }


        helper.itemView.setOnClickListener(v -> {


            int oldPosition = checkPosition;
            if (oldPosition == itemPosition) {//取消

                checkPosition = -1;

                notifyDataSetChanged();

                if (null != mListener) {
                    mListener.updateCheck(null);
                }


            } else {//选择

                checkPosition = itemPosition;

                // Both rows are refreshed so the old one loses its mark and the new one gains it.
                notifyItemChanged(oldPosition);
                notifyItemChanged(checkPosition);

                if (null != mListener) {
                    mListener.updateCheck(item);
                }
            }


        });


    }


    public PickpicAdpter(List<MediaModel> data) {
        super(R.layout.item_pick_pic, data);
    }


    public interface Listener {
        void updateCheck(MediaModel item);
    }


    private Listener mListener;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public PickpicAdpter setListener(Listener listener) {
        mListener = listener;

        return this;
    }


}
