/*
 * Base RecyclerView adapter that owns a list of items, inflates one layout per row (or one per
 * view type through getItemLayout), and leaves the binding of each row to subclasses through
 * onBindData. Each bind also wires click and long-click listeners that pass the holder's current
 * adapter position to the registered callbacks. Each mutator changes mDataSet and then notifies.
 * Most of them call notifyDataSetChanged, while addItemToHeadNotify and the notifyRemoved pair
 * send item-level notifications, which let RecyclerView animate the change.
 */
package com.solrevik.homepatient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<D> extends RecyclerView.Adapter<RecyclerViewHolder> {

   /**
    * The list is final and never null, so callers and subclasses change it in place rather than
    * replacing it.
    */
   protected final List<D> mDataSet = new ArrayList<>();
   private int mItemLayoutId;
   protected OnItemClickListener mOnItemClickListener;
   protected OnLongClickListener mOnLongClickListener;
   /**
    * It is handed to each holder only when the holder is created, so it must be set before the
    * RecyclerView creates rows.
    */
   protected RecyclerViewHolder.OnTriggerTouch onTriggerTouch;


   public interface OnItemClickListener {
      void onItemClick(int position);
   }
   public interface OnItemViewClickListener {
      void onItemClick(View view,int position);
   }


   public RecyclerAdapter(int pItemLayoutId) {
      mItemLayoutId = pItemLayoutId;
   }

   public RecyclerAdapter(int pItemLayoutId, List<D> pData) {
      mItemLayoutId = pItemLayoutId;
      addItems(pData);
   }

   /**
    * This clears the list without notifying, so callers must notify themselves or follow with
    * addItems, which does.
    */
   public void clearAll() {
      mDataSet.clear();
   }

   public  interface OnLongClickListener{
      void onLongClick(int position);
   }

   public void addItem(D pItem) {
      mDataSet.add(pItem);
      notifyDataSetChanged();
   }

   public void addItemUnique(D pItem) {
      // indexOf uses equals, so an item equal to one already in the list is skipped and nothing is
      // redrawn.
      if (mDataSet.indexOf(pItem) == -1) {
         mDataSet.add(pItem);
         notifyDataSetChanged();
      }
   }

   public void addItems(List<D> pList) {
      // A null list adds nothing but still triggers a full redraw.
      if (pList != null) {
         mDataSet.addAll(pList);
      }
      notifyDataSetChanged();
   }

   public void addItemToHead(D pItem) {
      mDataSet.add(0, pItem);
      notifyDataSetChanged();
   }

   public void addItemToHeadNotify(D pItem) {
      mDataSet.add(0, pItem);
      notifyItemInserted(0);
   }

   public void addItemsToHead(List<D> pList) {
      // Unlike addItems, this method has no null guard; addAll throws on a null list.
      mDataSet.addAll(0, pList);
      notifyDataSetChanged();
   }

   public void remove(int pIndex) {
      mDataSet.remove(pIndex);
      notifyDataSetChanged();
   }

   public void remove(D pItem) {
      mDataSet.remove(pItem);
      notifyDataSetChanged();
   }

   public void notifyRemoved(D pItem) {
      int index = mDataSet.indexOf(pItem);
      if (index != -1) {
         mDataSet.remove(index);
         notifyItemRemoved(index);
      }
   }

   public void notifyRemoved(int pIndex) {
      // Only the upper bound is checked. A negative index makes remove throw, and the catch prints
      // the error and sends no notification.
      if (pIndex <= mDataSet.size() - 1) {
         try {
            mDataSet.remove(pIndex);
            notifyItemRemoved(pIndex);
         }catch (Exception e){
            e.printStackTrace();
         }
      }
   }

   public D getItem(int pPosition) {
      return mDataSet.get(pPosition);
   }

   @Override
   public int getItemCount() {
      return mDataSet != null ? mDataSet.size() : 0;
   }

   @Override
   public void onBindViewHolder(RecyclerViewHolder pHolder, int pPosition) {
      // The listeners read the holder's current adapter position, which stays right after
      // item-level inserts or removals that do not bind the row again.
      onBindData(pHolder, pPosition, getItem(pPosition));
      setupItemClickListener(pHolder, pPosition);
   }

   public View inflateItemView(ViewGroup pViewGroup, int viewType) {
      int id=getItemLayout(viewType);
      return LayoutInflater.from(pViewGroup.getContext()).inflate(id, pViewGroup, false);
   }

   @Override
   public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerViewHolder holder = null;
      try {
         // An exception during inflation is printed, and null is then returned to the
         // RecyclerView.
         holder = new RecyclerViewHolder(inflateItemView(parent,viewType));
         if (onTriggerTouch != null){
            holder.setOnTriggerTouch(onTriggerTouch);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return holder;
   }

   /**
    * Subclasses override this to vary layouts by view type.
    */
   public int getItemLayout(int viewType) {
      return mItemLayoutId;
   }

   protected abstract void onBindData(RecyclerViewHolder pVH, int pPosition, D pItem);

   protected void setupItemClickListener(final RecyclerViewHolder pHolder, final int pPosition) {
      pHolder.itemView.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View view) {
            // A row that is being removed or not yet laid out reports NO_POSITION, and taps on it
            // are dropped.
            if (mOnItemClickListener != null && pHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
               mOnItemClickListener.onItemClick(pHolder.getAdapterPosition());
            }
         }
      });
      pHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

         @Override
         public boolean onLongClick(View v) {
            if (mOnLongClickListener != null && pHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
               mOnLongClickListener.onLongClick(pHolder.getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so the view's normal click can
            // still run after it.
            return false;
         }
      });
   }

   public void setOnItemClickListener(OnItemClickListener pListener) {
      mOnItemClickListener = pListener;
   }

   public void setOnLongClickListener(OnLongClickListener pListener){
      mOnLongClickListener = pListener;
   }
   public void setOnTriggerTouch(RecyclerViewHolder.OnTriggerTouch onTriggerTouch){
      this.onTriggerTouch=onTriggerTouch;
   }
}
