/*
 * Shows scene tiles in a RecyclerView, each with a name and an icon whose open or closed image
 * comes from a per-position flag map kept alongside the bean list. setAddData loads beans and
 * flags together. setdeleteDev keeps the flag map aligned with positions after a removal, and
 * setUpdataUIState marks one row as selected. Taps and long presses on the icon go back to the
 * GalleryCallback with the bound position and bean.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.bean.GalleryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyHolder> {

    private GalleryCallback mOnCallback;
    /**
     * Rows in display order; index i pairs with the flag stored under the key String.valueOf(i) in
     * iconFalse.
     */
    private List<GalleryBean> mGalleryBeans = new ArrayList<>();
    /**
     * Holds an open flag for each row, keyed by the row index as decimal text such as "0" or "1",
     * not by scene id.
     */
    private Map<String, Boolean> iconFalse = new HashMap<>();

    public GalleryAdapter(GalleryCallback onCallback) {
        this.mOnCallback = onCallback;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_sence_item, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        final GalleryBean galleryBean = mGalleryBeans.get(position);
        int type = galleryBean.getIcon_id();
        String scene_name = galleryBean.getScene_name();
        holder.tv_senece_title.setText(scene_name);

        // The flag is looked up by position, so it matches the right bean only while setAddData
        // and setdeleteDev keep both structures in step.
        Boolean isOpen = iconFalse.get(position + "");
        Log.i("MMM", type + " " + position + "-----" + isOpen);

        // icon_id values 1 to 4 each choose an open and a closed image; any other id leaves
        // whatever image the recycled holder last showed.
        if (type == 1) {
            if (isOpen) {
                holder.sence_lofo.setImageResource(R.mipmap.sence_tv_open);
            } else {
                holder.sence_lofo.setImageResource(R.mipmap.sence_tv_close);
            }
        } else if (type == 2) {
            if (isOpen) {
                holder.sence_lofo.setImageResource(R.mipmap.sence_work_open);
            } else {
                holder.sence_lofo.setImageResource(R.mipmap.sence_work_close);
            }
        } else if (type == 3) {
            if (isOpen) {
                holder.sence_lofo.setImageResource(R.mipmap.sence_moning_open);
            } else {
                holder.sence_lofo.setImageResource(R.mipmap.sence_moning_close);
            }
        } else if (type == 4) {
            if (isOpen) {
                holder.sence_lofo.setImageResource(R.mipmap.sence_night_open);
            } else {
                holder.sence_lofo.setImageResource(R.mipmap.sence_night_close);
            }
        }
        // Both listeners capture the position and bean from this bind, and the next
        // notifyDataSetChanged rebinds them with fresh values.
        holder.sence_lofo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCallback.mOnItemClick(position, galleryBean);
            }
        });

        holder.sence_lofo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnCallback.mOnItemLong(position, galleryBean);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGalleryBeans.size();
    }


    public void setAddData(List<GalleryBean> rsps, Map<String, Boolean> iconFalses) {
        mGalleryBeans.clear();
        for (int i = 0; i < rsps.size(); i++) {
            mGalleryBeans.add(rsps.get(i));
            // Flags are read from the caller's map with the same string keys, so iconFalses must
            // use the index-as-text scheme too.
            iconFalse.put(i + "", iconFalses.get(i + ""));
            Log.i("MMM", "i     " + i);
        }
        notifyDataSetChanged();
    }

    public void setAlterName(int postion, String name) {
        GalleryBean galleryBean = mGalleryBeans.get(postion);
        galleryBean.setScene_name(name);
        notifyDataSetChanged();
    }

    public void setSenceId(int postion, int scene_id) {
        GalleryBean galleryBean = mGalleryBeans.get(postion);
        galleryBean.setScene_id(scene_id);
        notifyDataSetChanged();
    }

    public void setdeleteDev(int postion) {
        // After the removal, the beans above postion move down one place. Each flag is therefore
        // copied from key i+1 to key i, and the now-unused last key is dropped. Example: with four
        // rows, deleting 1 leaves a size of 3, so keys 1 and 2 take the values of keys 2 and 3,
        // and then key "3" is removed.
        mGalleryBeans.remove(postion);
        for (int i = postion; i < mGalleryBeans.size(); i++) {
            iconFalse.put(i + "", iconFalse.get((i + 1) + ""));
        }
        iconFalse.remove(mGalleryBeans.size() + "");
        notifyDataSetChanged();
    }

    public void setUpdataUIState(int postion) {
        // Sets the flag at postion to open and every other index below iconFalse.size() to closed.
        // A postion outside that range leaves all flags closed. Example: with three flags, postion
        // 1 gives false, true, false.
        for (int i = 0; i < iconFalse.size(); i++) {
            if (i == postion) {
                iconFalse.put(i + "", true);
            } else {
                iconFalse.put(i + "", false);
            }
        }
        Log.i("MMM", "撒谎呢粗");
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView sence_lofo;
        TextView tv_senece_title;

        public MyHolder(View itemView) {
            super(itemView);
            sence_lofo = (ImageView) itemView.findViewById(R.id.id_index_gallery_item_image);
            tv_senece_title = (TextView) itemView.findViewById(R.id.id_index_gallery_item_text);
        }
    }

    public interface GalleryCallback {

        void mOnItemClick(int position, GalleryBean galleryBean);

        void mOnItemLong(int position, GalleryBean galleryBean);
    }
}
