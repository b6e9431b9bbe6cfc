/*
 * Adapter for a list of NetworkUI rows. submitList replaces the backing items and notifies
 * observers, getView binds each row into a NetworkItemView, and row clicks are forwarded by
 * position to the optional onItemClickListener.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.xmediator.core.R;
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworksListAdapter extends BaseAdapter {
   @NotNull
   public final ArrayList items;
   @Nullable
   public Function1<? super Integer, Unit> onItemClickListener;

   public NetworksListAdapter() {
      this.items = new ArrayList();
   }

   public int getCount() {
      return this.items.size();
   }

   @NotNull
   public NetworkUI getItem(int position) {
      return (NetworkUI)this.items.get(position);
   }

   public long getItemId(int position) {
      // Uses the name's hash as the row id, so two networks with the same name get the same id.
      return (long)((NetworkUI)this.items.get(position)).getName().hashCode();
   }

   @NotNull
   public View getView(int position, @Nullable View convertView, @NotNull ViewGroup parent) {
      parent.getClass();
      NetworkItemView itemView;
      // Inflates only when no recycled view is offered; the layout's root must be a
      // NetworkItemView or the cast throws ClassCastException.
      if (convertView == null) {
         View inflated = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_weldedor_list_item_in_app_network, parent, false);
         inflated.getClass();
         itemView = (NetworkItemView)inflated;
      } else {
         itemView = (NetworkItemView)convertView;
      }

      itemView.show(this.getItem(position));
      // The listener is reset on every bind so a recycled row reports its current position, not
      // the one it was first bound to.
      itemView.setOnClickListener(it -> onItemClicked(this, position, it));
      return (View)itemView;
   }

   public static final void onItemClicked(NetworksListAdapter adapter, int position, View it) {
      Function1 listener = adapter.onItemClickListener;
      // With no listener set, clicks are ignored.
      if (listener != null) {
         listener.invoke(position);
      }

   }

   @Nullable
   public final Function1<Integer, Unit> getOnItemClickListener() {
      return (Function1<Integer, Unit>)this.onItemClickListener;
   }

   public final void setOnItemClickListener(@Nullable Function1<? super Integer, Unit> listener) {
      this.onItemClickListener = listener;
   }

   public final void submitList(@NotNull List<NetworkUI> networks) {
      networks.getClass();
      // Clearing and then copying gives the adapter its own list, unaffected by later changes to
      // the caller's list.
      this.items.clear();
      this.items.addAll(networks);
      this.notifyDataSetChanged();
   }
}
