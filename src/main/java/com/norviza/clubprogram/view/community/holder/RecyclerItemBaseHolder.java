/*
 * A RecyclerView holder that only keeps a reference to its adapter, set through setAdapter, for
 * subclasses in this package.
 */
package com.norviza.clubprogram.view.community.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {
    RecyclerView.Adapter adapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
