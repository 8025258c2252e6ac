/*
 * Shows a list of drawable resource ids as images and marks the checked id with a 1dp border.
 * updateCheckModel moves that mark and refreshes only the two rows it touches.
 */
package cs.saom.azero.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import cs.saom.azero.R;

import java.util.List;

public class CodeModelAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Holds the checked drawable id itself, not a position; each row compares its own id against
     * it when bound.
     */
    private int checkModel;


    public CodeModelAdapter(List<Integer> data,int checkModel) {
        super(R.layout.item_code_model, data);
        this.checkModel=checkModel;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        QMUIRadiusImageView riv_item = helper.getView(R.id.riv_item);

        if (checkModel==item){
            riv_item.setBorderWidth(QMUIDisplayHelper.dp2px(getContext(),1));
        }else {
            riv_item.setBorderWidth(QMUIDisplayHelper.dp2px(getContext(),0));
        }


        riv_item.setImageResource(item);

    }


    /**
     * Returns the row position of the newly checked id. For example, with ids [a, b, c] and a
     * checked, updateCheckModel(c) refreshes rows 0 and 2 and returns 2, while calling it with a
     * again refreshes nothing.
     */
    public int updateCheckModel(int item){

        if (checkModel==item){
            return getItemPosition(checkModel);
        }

        int oldPosition = getItemPosition(checkModel);
        int toPosition = getItemPosition(item);

        checkModel=item;

        notifyItemChanged(oldPosition);
        notifyItemChanged(toPosition);

        return toPosition;
    }


}
