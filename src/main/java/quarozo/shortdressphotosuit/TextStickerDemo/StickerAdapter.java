/*
 * Adapter for the sticker GridView. It turns a list of drawable resource ids into square ImageView
 * cells and reuses the cells the grid hands back.
 */
package quarozo.shortdressphotosuit.TextStickerDemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The sticker grid's adapter: one square cell per drawable id, showing it.
 */
public class StickerAdapter extends BaseAdapter {

    /**
     * Cell side in dp. getView multiplies it by the screen density, so at density 2 a cell is 112
     * px square.
     */
    private static final int CELL_DP = 56;

    private final Context context;
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size, so only its image is replaced. The cast relies on
        // the grid returning only cells that this adapter made.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            int size = (int) (CELL_DP * context.getResources().getDisplayMetrics().density);
            cell = new ImageView(context);
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
        }
        cell.setImageResource(stickerIds.get(position));
        return cell;
    }
}
