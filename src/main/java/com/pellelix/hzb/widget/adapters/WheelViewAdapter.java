package com.pellelix.hzb.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {
   
    /**
     *
     * @return the number of items
     */
    public int getItemsCount();
   
   
    /**
     * Returns the view for specified item
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the view for specified item
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Returns the view for an empty item
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
   
    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered.
     */
    public void registerDataSetObserver(DataSetObserver observer);
   
   
    /**
     * Unregisters an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
   
}
