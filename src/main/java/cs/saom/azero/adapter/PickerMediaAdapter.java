/*
 * Shows a grid of images, audio and video and lets the user tick up to maxCheckSize of them. A tap
 * goes to onItemClick, which adds the item to or removes it from the selection list and refreshes
 * that row; convert then redraws the tick from that list. Once the limit is reached, a tap on an
 * unticked item opens a dialog naming the limit and the item's kind instead.
 */
package cs.saom.azero.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import cs.saom.azero.R;
import cs.saom.azero.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * Selected items in tap order; contains and remove depend on MediaModel equality.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    private final int maxCheckSize; //最大选择数


    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_picker_media, data);

        // The adapter handles its own taps, so selection works without the caller adding a
        // listener.
        setOnItemClickListener(this);

        this.maxCheckSize = maxCheckSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {

        QMUIRadiusImageView2 qiv2_item = helper.getView(R.id.qiv2_item);

        // Flag 1 marks audio, which has no picture, so a fixed icon is centered instead of loading
        // the path.
        if (item.getFlag() == 1) {
            qiv2_item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv2_item.setImageResource(R.drawable.icon_audio);
        } else {
            qiv2_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(qiv2_item);
        }


        RadioButton radioButton = helper.getView(R.id.rb_item);

        radioButton.clearFocus();
        // Rows are recycled, so the tick is reset from the selection list on every bind rather
        // than kept in the view.
        radioButton.setChecked(checkModels.contains(item));

        TextView tv_item = helper.getView(R.id.tv_item);

        // Images, flag 0, have no duration, so the label is hidden for them.
        if (item.getFlag() == 0) {
            tv_item.setVisibility(View.GONE);
        } else {
            tv_item.setVisibility(View.VISIBLE);
            tv_item.setText(item.getDuration());
        }


    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);

        if (checkModels.contains(item)) { //已选，取消

            checkModels.remove(item);
            notifyItemChanged(position);

        } else {

            if (checkModels.size() < maxCheckSize) { //可选，选择


                checkModels.add(item);
                notifyItemChanged(position);

            } else { //超出，弹窗提示

                // Flag 0 reads as images, flag 1 as audio, and any other flag as video. With a
                // limit of 9 and an image tapped, the message reads "at most 9 images".
                String warn = item.getFlag() == 0 ? "张图片" : (item.getFlag() == 1 ? "个音频" : "个视频");

                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage("最多" + maxCheckSize + warn + "！")
                        .addAction("确定", (dialog, index) -> dialog.dismiss())
                        .show();

            }

        }

    }


    /**
     * Returns the adapter's own list, so changes the caller makes also change which rows show as
     * ticked.
     */
    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }


}
