/*
 * Shows drawable resource ids as images in the iv view; it starts empty, so the caller supplies
 * the ids after construction.
 */
package cs.saom.azero.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cs.saom.azero.R;

public class MbADapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MbADapter() {
        super(R.layout.item_mb);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv, item);
    }

}
