/*
 * Lists records as rows of two texts, the record's date and its content. It starts with no data,
 * so rows appear only after the caller sets a list.
 */
package cs.saom.azero.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cs.saom.azero.R;
import cs.saom.azero.entity.RecordModel;

public class Tab2Adapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {

    public Tab2Adapter() {
        super(R.layout.item_tab2);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordModel item) {

        helper.setText(R.id.time, item.getDate());
        helper.setText(R.id.content, item.getContent());
    }

}
