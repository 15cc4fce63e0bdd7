/*
 * Lays out selectable room icons in a RecyclerView and forwards the key of a tapped icon to the
 * caller. The constructor stores the caller's key list and both maps without copying them. Each
 * bind reads the key at that position, looks up its on/off flag in iconFalse, chooses the
 * gray/close or open mipmap for that room, and attaches a listener that calls
 * BtnOnCallback.mOnItemClickMsg with the key. To show a state change, the caller edits iconFalse
 * and notifies the adapter so the row is bound again.
 */
package com.lorbezo.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbezo.cn.R;

import java.util.ArrayList;
import java.util.Map;

public class SelectRoomAdapter extends RecyclerView.Adapter<SelectRoomAdapter.MyHolder> {

    /**
     * Keys in the order shown; getItemCount returns its size, and every key here is also looked up
     * in iconFalse.
     */
    private ArrayList<String> iconInfos;
    private Map<String, String> iconAndNames;
    private BtnOnCallback mOnCallback;
    private Map<String, Boolean> iconFalse;//选中和不选中

    public SelectRoomAdapter(ArrayList<String> iconInfos, Map<String, String> iconAndNames, Map<String, Boolean> iconFalse, BtnOnCallback mOnCallback) {
        this.iconInfos = iconInfos;
        this.iconAndNames = iconAndNames;
        this.mOnCallback = mOnCallback;
        this.iconFalse = iconFalse;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder inflates andy_selet_room_item and finds item_room_iv once; recycled
        // holders skip this step.
        View view = View.inflate(parent.getContext(), R.layout.andy_selet_room_item, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        String icon = iconInfos.get(position);
        String iconName = iconAndNames.get(icon);
        // The flag is auto-unboxed by the checks below, so a key with no entry in iconFalse throws
        // NullPointerException during binding.
        Boolean isOpen = iconFalse.get(icon);

        // The -1 key is not part of the else-if chain, but since no later branch matches -1, only
        // this block applies to it. Its images run the other way: false selects the open image.
        if (icon.equals("-1")) {
            if (!isOpen) {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_recomand_open);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_recomand_close);
            }
        }
        // Short and zero-padded keys are treated alike, e.g. "05" and "5" both select the book
        // images. Any other key leaves the image unchanged.
        if (icon.equals("0")) {
            if (!isOpen) {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_livingroom_gray);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_livingroom_open);
            }
        }else if(icon.equals("01")||icon.equals("1")) {
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_masterroom_gray);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_masterroom_open);
            }
        }else if(icon.equals("02")||icon.equals("2")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_totlet_gray);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_totlet_open);
            }
        }else if(icon.equals("03")||icon.equals("3")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_garage_gray);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_garage_open);
            }
        }else if(icon.equals("04")||icon.equals("4")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_balyang_gray);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_balyang_open);
            }
        }else if(icon.equals("05")||icon.equals("5")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_book_gray);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_book_open);
            }
        }else if(icon.equals("06")||icon.equals("6")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_subside_close);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_subside_open);
            }
        }else if(icon.equals("07")||icon.equals("7")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_cool_close);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_cool_open);
            }
        }else if(icon.equals("08")||icon.equals("8")){
            if (!isOpen){
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_petroom_close);
            }else {
                holder.item_room_iv.setImageResource(R.mipmap.app_iv_petroom_open);
            }
        }

        // The listener is rebound each time so that a recycled holder reports the key of its
        // current row and not the row it showed earlier.
        holder.item_room_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCallback.mOnItemClickMsg(icon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconInfos.size();
    }

    // ViewHolder 复用
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView item_room_iv;

        public MyHolder(View itemView) {
            super(itemView);
            item_room_iv = itemView.findViewById(R.id.item_room_iv);
        }
    }

    //定义回调接口
    public interface BtnOnCallback {
        /**
         * Called on the main thread from the click listener, with the tapped key string.
         */
        void mOnItemClickMsg(String icon);
    }

}
