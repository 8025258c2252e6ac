/*
 * Binds a list of image files to card rows. Each row loads the file as a center-cropped,
 * round-cornered thumbnail and shows the file name without its extension plus its last-modified
 * time.
 */
package cs.saom.azero.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cs.saom.azero.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HomeAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * Static, so one formatter and one calendar serve every row and every instance; the pattern
     * prints year/month/day and 24-hour time.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    private static final Calendar calendar = Calendar.getInstance();

    public HomeAdapter(List<File> data) {
        super(R.layout.item_main2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        ImageView iv_item = helper.getView(R.id.iv_item);

        // Glide crops to fill the view first, then rounds the corners with a 20 px radius.
        Glide.with(getContext()).load(item).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into(iv_item);

        // Cuts at the last dot, so "a.b.jpg" shows as "a.b"; file names are expected to contain a
        // dot.
        helper.setText(R.id.tv_item1, item.getName().substring(0, item.getName().lastIndexOf(".")));

        calendar.setTimeInMillis(item.lastModified());
        helper.setText(R.id.tv_item2, formatter.format(calendar.getTime()));

    }


}
